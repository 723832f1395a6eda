// Stand-in for the platform's API: the shape of its seed data file (stubs/server/platform-data.json),
// read with Gson, and the records it holds in memory.
package com.galbera.yqcallkit.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class PlatformData {

    List<Sender> senders = new ArrayList<>();
    /** Key of the request signature (verifyData). */
    String signKey;
    /** Key of the SIP account text (sipUrl) in a login answer. */
    String sipKey;
    int sipPort;
    /** EnterListInfo fields of each enterprise, less the user's own. */
    List<JsonObject> enterprises = new ArrayList<>();
    /** One per user and enterprise; a phone in two enterprises has two accounts. */
    List<Account> accounts = new ArrayList<>();

    static PlatformData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            PlatformData data = new Gson().fromJson(reader, PlatformData.class);
            if (data == null || data.signKey == null || data.sipKey == null) {
                throw new IOException("incomplete platform data: " + file);
            }
            return data;
        }
    }

    String senderPassword(String sender) {
        for (Sender s : senders) {
            if (s.sender.equals(sender)) {
                return s.password;
            }
        }
        return null;
    }

    List<Account> accountsOf(String phone) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts) {
            if (account.bindingPhone.equals(phone)) {
                found.add(account);
            }
        }
        return found;
    }

    Account account(String userId) {
        for (Account account : accounts) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    JsonObject enterprise(String entId) {
        for (JsonObject enterprise : enterprises) {
            if (enterprise.get("entId").getAsString().equals(entId)) {
                return enterprise;
            }
        }
        return null;
    }

    static final class Sender {
        String sender;
        String password;
    }

    static final class Account {
        String userId;
        String userName;
        String entId;
        String bindingPhone;
        String mobilePhone;
        String mobilePhone2;
        String mobilePhone3;
        String extNo;
        int userType;
        boolean encryptionPhoneInfo;
        int appReceiveCall;
        Sip sip;
        /** The user's call settings (CorphbTransInfo fields but userId). */
        JsonObject settings = new JsonObject();
        List<CallRecord> calls = new ArrayList<>();
    }

    static final class Sip {
        String extension;
        String password;
        String domain;
    }

    /** A call record as searchCallList answers it (CallInfo fields). */
    static final class CallRecord {
        String callId;
        String serialId;
        String entId;
        String caller;
        String called;
        String startTime;
        String endTime;
        String durationTime;
        /** 1 out, 2 in. */
        int callFlag;
        /** 1 success, 2 failure. */
        int callResult;
        String recordFile;
    }
}
