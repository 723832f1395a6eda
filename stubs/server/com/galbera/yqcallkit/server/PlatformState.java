// Stand-in for the platform's API: the commands of MainServlet, working on users, sessions, call
// records, callbacks and conferences held in memory.
package com.galbera.yqcallkit.server;

import com.galbera.yqcallkit.http.ThreeDESHelper;
import com.galbera.yqcallkit.server.PlatformData.Account;
import com.galbera.yqcallkit.server.PlatformData.CallRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Holds accounts, pending login codes, sessions, callbacks and conferences in memory, and answers
 * each request through the synchronized execute. For every command except sendLoginCode and login,
 * execute first finds the session, then dispatches on the command name and turns any Failure into
 * a map of respCode and respDesc. A login needs the code and token that an earlier sendLoginCode
 * stored for the same phone. A callback moves from pending to connected to ended through callout,
 * callbackEvent and hangUpCallback, and hanging up adds a call record to the user's list. The
 * synchronized read-back methods let other callers inspect this state.
 */
final class PlatformState {

    /** A command that fails: its respCode and respDesc. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final class Callback {
        String callId;
        Account user;
        String caller;
        String called;
        long createdAt;
        long connectedAt;
        boolean connected;
        /** Set once hung up: "Hangup" after connecting, "Cancel" before. */
        String outcome;
    }

    private static final class Member {
        String attendeePhone;
        String attendeeName;
        String status = "online";
        Integer flag;
    }

    private static final class Conference {
        boolean ongoing = true;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    private final PlatformData data;
    private final SecureRandom random = new SecureRandom();
    /** Phone to its pending login {code, token}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Callback> callbacks = new HashMap<>();
    private final Map<String, Conference> conferences = new HashMap<>();
    private int sequence;

    PlatformState(PlatformData data) {
        this.data = data;
        for (Account account : data.accounts) {
            for (CallRecord record : account.calls) {
                record.entId = account.entId;
            }
        }
    }

    /** Runs one signed request; the answer holds respCode and respDesc. */
    synchronized Map<String, Object> execute(JsonObject req) {
        String command = str(req, "command");
        try {
            Account user = null;
            if (!"sendLoginCode".equals(command) && !"login".equals(command)) {
                user = sessions.get(str(req, "sessionId"));
                if (user == null) {
                    throw new Failure("006", "会话无效，请重新登录");
                }
            }
            switch (command == null ? "" : command) {
                case "sendLoginCode": return sendLoginCode(req);
                case "login": return login(req);
                case "logout":
                    sessions.remove(str(req, "sessionId"));
                    return ok();
                case "searchCallList": return searchCallList(user, req);
                case "getCorphbTransinfo": return ok("corphbTransInfo", callSettings(user.userId));
                case "changeUserStatus":
                    user.settings.addProperty("callbackStatus", num(req, "callbackStatus"));
                    return ok();
                case "callout": return callout(user, req);
                case "callbackEvent": return callbackEvent(user, req);
                case "hangUpCallback": return hangUpCallback(user, req);
                case "meetingPassword": return ok("password", digits(6));
                case "holdConference": return holdConference(req);
                case "attendeeList": return attendeeList(req);
                case "endConference": return endConference(req);
                case "kickOut": return kickOut(req);
                case "addAttendee": return addAttendee(req);
                case "conferenceStatus":
                    return ok("conferenceStatus", conference(req).ongoing ? "1" : "0");
                case "attendeeSpeak": return attendeeSpeak(req);
                default: throw new Failure("002", "未知命令: " + command);
            }
        } catch (Failure failure) {
            return answer(failure.code, failure.getMessage());
        }
    }

    private Map<String, Object> sendLoginCode(JsonObject req) {
        String phone = required(req, "mobilePhone");
        if (data.accountsOf(phone).isEmpty()) {
            throw new Failure("101", "手机号未注册");
        }
        String code = digits(6);
        String token = UUID.randomUUID().toString().replace("-", "");
        codes.put(phone, new String[] {code, token});
        System.out.println("[platform] SMS to " + phone + ": login code " + code);
        return ok("msgToken", token);
    }

    private Map<String, Object> login(JsonObject req) {
        String phone = required(req, "bindingPhone");
        String[] pending = codes.get(phone);
        if (pending == null || !pending[0].equals(str(req, "msgCode")) || !pending[1].equals(str(req, "msgToken"))) {
            throw new Failure("102", "验证码错误或已失效");
        }
        List<Account> accounts = data.accountsOf(phone);
        String entId = str(req, "entId");
        Account account = null;
        if (entId == null || entId.isEmpty()) {
            if (accounts.size() > 1) {
                List<JsonObject> enterList = new ArrayList<>();
                for (Account a : accounts) {
                    JsonObject entry = data.enterprise(a.entId).deepCopy();
                    entry.addProperty("userId", a.userId);
                    entry.addProperty("userName", a.userName);
                    enterList.add(entry);
                }
                return ok("enterList", enterList);
            }
            account = accounts.get(0);
        } else {
            for (Account a : accounts) {
                if (a.entId.equals(entId)) {
                    account = a;
                }
            }
            if (account == null) {
                throw new Failure("103", "该用户不属于此企业");
            }
        }
        codes.remove(phone);
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", account.userId);
        info.put("userName", account.userName);
        info.put("mobilePhone", account.mobilePhone);
        info.put("mobilePhone2", account.mobilePhone2);
        info.put("mobilePhone3", account.mobilePhone3);
        info.put("extNo", account.extNo);
        info.put("bindingPhone", account.bindingPhone);
        info.put("entId", account.entId);
        info.put("entName", data.enterprise(account.entId).get("entName").getAsString());
        info.put("userType", account.userType);
        info.put("sipUrl", sipUrl(account));
        Map<String, Object> answer = ok("sessionId", sessionId);
        answer.put("corphbInfo", info);
        answer.put("encryptionPhoneInfo", account.encryptionPhoneInfo);
        answer.put("appReceiveCall", account.appReceiveCall);
        return answer;
    }

    private String sipUrl(Account account) {
        if (account.sip == null) {
            return null;
        }
        String text = account.sip.extension + "&" + account.sip.password + "&"
                + (account.sip.domain == null ? "" : account.sip.domain) + "&127.0.0.1:" + data.sipPort;
        try {
            return ThreeDESHelper.encodeStr(text, data.sipKey);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encode the SIP account", e);
        }
    }

    private Map<String, Object> searchCallList(Account user, JsonObject req) {
        int pageNum = num(req, "pageNum");
        int pageSize = num(req, "pageSize");
        if (pageNum < 1 || pageSize < 1) {
            throw new Failure("002", "分页参数错误");
        }
        String result = str(req, "callResult");
        String direction = str(req, "callDirection");
        String begin = str(req, "callTimeBegin");
        String end = str(req, "callTimeEnd");
        List<CallRecord> found = new ArrayList<>();
        for (CallRecord record : user.calls) {
            if (matches(result, String.valueOf(record.callResult))
                    && matches(direction, String.valueOf(record.callFlag))
                    && (isEmpty(begin) || record.startTime.compareTo(begin) >= 0)
                    && (isEmpty(end) || record.startTime.compareTo(end) <= 0)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((CallRecord r) -> r.startTime).reversed());
        int from = (int) Math.min((long) (pageNum - 1) * pageSize, found.size());
        int to = (int) Math.min((long) from + pageSize, found.size());
        return ok("callList", new ArrayList<>(found.subList(from, to)));
    }

    private Map<String, Object> callout(Account user, JsonObject req) {
        String type = str(req, "showNumberType");
        if (!"ext".equals(type) && !"pbx".equals(type)) {
            throw new Failure("105", "显示号码类型无效");
        }
        Callback callback = new Callback();
        callback.callId = "CB" + (++sequence) + digits(4);
        callback.user = user;
        callback.caller = required(req, "caller");
        callback.called = required(req, "called");
        callback.createdAt = System.currentTimeMillis();
        callbacks.put(callback.callId, callback);
        return ok("callId", callback.callId);
    }

    private Map<String, Object> callbackEvent(Account user, JsonObject req) {
        Callback callback = callback(user, req);
        String response;
        if (callback.outcome != null) {
            response = callback.outcome;
        } else if (!callback.connected) {
            callback.connected = true;
            callback.connectedAt = System.currentTimeMillis();
            return ok();
        } else {
            response = "Success";
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("response", response);
        return ok("data", event);
    }

    private Map<String, Object> hangUpCallback(Account user, JsonObject req) {
        Callback callback = callback(user, req);
        if (callback.outcome != null) {
            throw new Failure("104", "回拨已结束");
        }
        long now = System.currentTimeMillis();
        callback.outcome = callback.connected ? "Hangup" : "Cancel";
        CallRecord record = new CallRecord();
        record.callId = callback.callId;
        record.serialId = "S" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now)) + (++sequence);
        record.entId = user.entId;
        record.caller = callback.caller;
        record.called = callback.called;
        record.startTime = time(callback.createdAt);
        record.endTime = time(now);
        record.durationTime = String.valueOf(callback.connected ? (now - callback.connectedAt) / 1000 : 0);
        record.callFlag = 1;
        record.callResult = callback.connected ? 1 : 2;
        user.calls.add(record);
        return ok();
    }

    private Callback callback(Account user, JsonObject req) {
        Callback callback = callbacks.get(str(req, "callId"));
        if (callback == null || callback.user != user) {
            throw new Failure("104", "回拨不存在");
        }
        return callback;
    }

    private Map<String, Object> holdConference(JsonObject req) {
        Conference conference = new Conference();
        join(conference, required(req, "convokePhone"), str(req, "convokeName"));
        addMembers(conference, req);
        String conferenceNo;
        do {
            conferenceNo = digits(8);
        } while (conferences.containsKey(conferenceNo));
        conferences.put(conferenceNo, conference);
        return ok("conferenceNo", conferenceNo);
    }

    private Map<String, Object> attendeeList(JsonObject req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member member : conference(req).members.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("attendeePhone", member.attendeePhone);
            item.put("attendeeName", member.attendeeName);
            item.put("status", member.status);
            list.add(item);
        }
        return ok("attendees", list);
    }

    private Map<String, Object> endConference(JsonObject req) {
        Conference conference = conference(req);
        conference.ongoing = false;
        for (Member member : conference.members.values()) {
            member.status = "offline";
        }
        return answer("000", "会议已结束");
    }

    private Map<String, Object> kickOut(JsonObject req) {
        member(ongoing(req), req).status = "offline";
        return ok();
    }

    private Map<String, Object> addAttendee(JsonObject req) {
        Conference conference = ongoing(req);
        if (addMembers(conference, req) == 0) {
            throw new Failure("002", "缺少参会人");
        }
        return ok();
    }

    private Map<String, Object> attendeeSpeak(JsonObject req) {
        Member member = member(ongoing(req), req);
        member.flag = num(req, "flag");
        return ok();
    }

    private int addMembers(Conference conference, JsonObject req) {
        JsonElement attendees = req.get("attendees");
        if (attendees == null || !attendees.isJsonArray()) {
            return 0;
        }
        int added = 0;
        for (JsonElement element : attendees.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw new Failure("002", "参会人格式错误");
            }
            join(conference, required(element.getAsJsonObject(), "attendeePhone"), str(element.getAsJsonObject(), "attendeeName"));
            added++;
        }
        return added;
    }

    private void join(Conference conference, String phone, String name) {
        Member member = conference.members.get(phone);
        if (member == null) {
            member = new Member();
            member.attendeePhone = phone;
            conference.members.put(phone, member);
        }
        if (name != null) {
            member.attendeeName = name;
        }
        member.status = "online";
    }

    private Conference conference(JsonObject req) {
        Conference conference = conferences.get(str(req, "conferenceNo"));
        if (conference == null) {
            throw new Failure("107", "会议不存在");
        }
        return conference;
    }

    private Conference ongoing(JsonObject req) {
        Conference conference = conference(req);
        if (!conference.ongoing) {
            throw new Failure("108", "会议已结束");
        }
        return conference;
    }

    private Member member(Conference conference, JsonObject req) {
        Member member = conference.members.get(str(req, "attendeePhone"));
        if (member == null) {
            throw new Failure("106", "参会人不在会议中");
        }
        return member;
    }

    // ---- read-back for the tests and the example ----

    synchronized String lastCode(String phone) {
        String[] pending = codes.get(phone);
        return pending == null ? null : pending[0];
    }

    synchronized JsonObject callSettings(String userId) {
        Account account = data.account(userId);
        if (account == null) {
            return null;
        }
        JsonObject settings = account.settings.deepCopy();
        settings.addProperty("userId", userId);
        return settings;
    }

    synchronized JsonArray attendees(String conferenceNo) {
        Conference conference = conferences.get(conferenceNo);
        if (conference == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (Member member : conference.members.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("attendeePhone", member.attendeePhone);
            item.addProperty("attendeeName", member.attendeeName);
            item.addProperty("status", member.status);
            if (member.flag != null) {
                item.addProperty("flag", member.flag);
            }
            list.add(item);
        }
        return list;
    }

    synchronized boolean liveSession(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    synchronized void endSessions() {
        sessions.clear();
    }

    /** Whether the session is live and its user has a call record with this recording. */
    synchronized boolean mayDownload(String sessionId, String file) {
        Account user = sessions.get(sessionId);
        if (user != null && file != null) {
            for (CallRecord record : user.calls) {
                if (file.equals(record.recordFile)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- helpers ----

    static Map<String, Object> answer(String code, String desc) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respCode", code);
        answer.put("respDesc", desc);
        return answer;
    }

    private static Map<String, Object> ok() {
        return answer("000", "成功");
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String required(JsonObject o, String key) {
        String value = str(o, key);
        if (isEmpty(value)) {
            throw new Failure("002", "缺少参数 " + key);
        }
        return value;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(required(o, key).trim());
        } catch (NumberFormatException e) {
            throw new Failure("002", "参数 " + key + " 不是整数");
        }
    }

    private static boolean matches(String filter, String value) {
        return isEmpty(filter) || filter.equals(value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String digits(int count) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) ('0' + random.nextInt(10));
        }
        return new String(chars);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
