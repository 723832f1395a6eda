// Stand-in for the SIP client SDK: where a CredentialProvider hands in the credential.
package com.jaltatia.clientservices.credentials;

public interface CredentialCompletionHandler {

    void onCredentialProvided(UserCredential credential);
}
