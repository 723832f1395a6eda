// Stand-in for the SIP client SDK: supplies credentials when the SDK is challenged.
package com.jaltatia.clientservices.credentials;

public interface CredentialProvider {

    boolean supportsPreEmptiveChallenge();

    void onCredentialAccepted(Challenge challenge);

    void onAuthenticationChallenge(Challenge challenge, CredentialCompletionHandler completionHandler);

    void onAuthenticationChallengeCancelled(Challenge challenge);
}
