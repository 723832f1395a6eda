// Stand-in for the SIP client SDK: events of the Client.
package com.jaltatia.clientservices.client;

import com.jaltatia.clientservices.user.User;

public interface ClientListener {

    void onClientShutdown(Client client);

    void onClientUserCreated(Client client, User user);

    void onClientUserRemoved(Client client, User user);

    void onIdentityCertificateEnrollmentFailed(Client client, int reason, String sipResponseStatusCode,
            String sipResponseWarning);
}
