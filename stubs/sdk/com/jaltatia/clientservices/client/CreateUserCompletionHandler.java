// Stand-in for the SIP client SDK: result callback of Client.createUser.
package com.jaltatia.clientservices.client;

import com.jaltatia.clientservices.user.User;

public interface CreateUserCompletionHandler {

    void onSuccess(User user);

    void onError(UserCreatedException exception);
}
