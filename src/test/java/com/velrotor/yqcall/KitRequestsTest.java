/*
 * Tests the kit's request plumbing, in which Retrofit API calls are scheduled and subscribed
 * through subscribeAndPushQueue with a Seen observer and, optionally, a task queue and a task
 * initializer. Seen records onNext and onNoNetWork as typed answers and leaves onError to
 * YQObserverWrapper, whose session-timeout report reaches the plugin's sipState listener. Queue
 * logs each push, success, failure and dispose, and keeps tasks by id so that disposing one can
 * call Task.dispose. The tests also check the login user's facts, the order in which attendeePhone
 * falls back across phone fields, and that no request is sent without a network.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.api.CallSettingApi;
import com.galbera.yqcallkit.api.MeetingApi;
import com.galbera.yqcallkit.entity.GetCorphbTransInfo;
import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.global.YQGlobal;
import com.galbera.yqcallkit.mvp.retrofit.YQObserverWrapper;
import com.galbera.yqcallkit.mvp.retrofit._RetrofitKt;
import com.galbera.yqcallkit.requestParams.RequestCallSettingParams;
import com.galbera.yqcallkit.requestParams.RequestChangeStatusParams;
import com.galbera.yqcallkit.requestParams.RequestMeetStatusParams;
import com.galbera.yqcallkit.util.task.Task;
import com.galbera.yqcallkit.util.task.TaskQueue;
import com.galbera.yqcallkit.util.task.TaskQueueGetter;
import com.galbera.yqcallkit.util.task.TaskStatus;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitRequestsTest {

    private final YQCallKit kit = YQCallKit.Companion.getInstance();

    @Test
    public void wrappedRequestAnswered006IsASessionTimeOut() {
        Plugin plugin = loggedIn();
        // Logging out first, so the request that follows is answered as an expired session.
        plugin.module.logout();
        plugin.sipState.await("userLoginOutSuccess");

        // A null queue and initializer subscribe the request without any task tracking.
        send(callSettings(), null, null);
        plugin.sipState.await("sessionTimeOut");
    }

    @Test
    public void loginUserFactsComeFromTheLogin() {
        loggedIn();
        assertEquals("8002", kit.attendeePhone());
        assertEquals(1, kit.userType());
        assertTrue(kit.isEncryptionPhoneInfo());
    }

    @Test
    public void attendeePhoneTakesTheFirstNumberSet() {
        // Constructing a Plugin starts the kit and the server without logging in; the login user
        // is then set directly.
        new Plugin();
        Map<String, String> info = new HashMap<>();
        info.put("extNo", "8009");
        info.put("bindingPhone", "138 0000 0009");
        info.put("mobilePhone", "13900000001");
        info.put("mobilePhone2", "13900000002");
        info.put("mobilePhone3", "13900000003");
        List<String> phones = new ArrayList<>();
        // Each pass sets the login user from the current map and then removes the field just read,
        // exposing the next fallback. For example, with extNo gone, "138 0000 0009" comes back
        // with its spaces removed as 13800000009. Once all five fields are gone the result is
        // empty, and removing "" changes nothing.
        for (String field : Arrays.asList("extNo", "bindingPhone", "mobilePhone", "mobilePhone2", "mobilePhone3", "")) {
            Map<String, Object> user = new HashMap<>();
            user.put("corphbInfo", info);
            // A Gson round trip turns the map into a LoginUser, the same way a JSON response would
            // be read.
            YQGlobal.getGlobal().setLoginUser(new Gson().fromJson(new Gson().toJson(user), LoginUser.class));
            phones.add(kit.attendeePhone());
            info.remove(field);
        }
        assertEquals(Arrays.asList("8009", "13800000009", "13900000001", "13900000002", "13900000003", ""), phones);
    }

    @Test
    public void withNoNetworkAWrappedRequestIsNotSent() {
        loggedIn();
        ConnectivityManager connectivity = kit.getGlobal().getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        RequestChangeStatusParams params = new RequestChangeStatusParams();
        params.setCallbackStatus(0);
        params.setCommand("changeUserStatus");
        // The network is removed only around send, and the finally restores it for the rest of the
        // test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Seen<?> seen;
        try {
            seen = send(api(CallSettingApi.class).changeUserStatus(params), null, null);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        // 500 ms of scheduled looper time and then 300 ms of real time give any delayed send a
        // chance to run before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Answers.idleFor(300);
        assertEquals(1, seen.answers.received.size());
        assertNotNull(seen.answers.find("onNoNetWork"));
        // The server's callbackStatus is still 1, not the 0 set in the params, which shows
        // changeUserStatus never reached it.
        assertEquals(1, Plugin.server.callSettings("U2001").get("callbackStatus").getAsInt());
    }

    @Test
    public void taskQueueHearsOfEachTaskByItsId() {
        loggedIn();
        Queue queue = new Queue();
        // The test waits for the first onNext so that its success is logged before the second task
        // is pushed, which keeps the order of the log fixed.
        send(callSettings(), queue, Task.Companion.getTaskInitialize("settings")).answers.await("onNext");
        RequestMeetStatusParams unknown = new RequestMeetStatusParams();
        // The server does not know this conference number, so the request fails and the queue
        // hears taskFail for this task's id.
        unknown.setConferenceNo("00000000");
        unknown.setCommand("conferenceStatus");
        send(api(MeetingApi.class).getConferenceStatus(unknown), queue, Task.Companion.getTaskInitialize("status"));
        assertTrue(Answers.until(() -> queue.log.contains("fail status")));
        assertEquals(Arrays.asList("push settings", "success settings", "push status", "fail status"), queue.log);
    }

    @Test
    public void singleTaskDisposesTheEarlierOne() {
        loggedIn();
        Queue queue = new Queue();
        Seen<?> first = send(callSettings(), queue, Task.Companion.getSingleTaskInitialize("one"));
        // Both tasks share the id one. Before each push the kit disposes that id. The first
        // dispose finds no task, and the second disposes the first request, so its observer stays
        // silent.
        Seen<?> second = send(callSettings(), queue, Task.Companion.getSingleTaskInitialize("one"));
        second.answers.await("onNext");
        // Idling confirms that the disposed first request never answers later.
        Answers.idleFor(300);
        assertTrue(first.answers.received.isEmpty());
        assertEquals(Arrays.asList("dispose one", "push one", "dispose one", "push one", "success one"), queue.log);
    }

    private static Plugin loggedIn() {
        Plugin plugin = new Plugin();
        plugin.login("13800000002", "E1001");
        return plugin;
    }

    private static <T> T api(Class<T> type) {
        // A fresh Retrofit instance is built for each API proxy.
        return _RetrofitKt.createDefaultRetrofit().create(type);
    }

    private static Observable<GetCorphbTransInfo> callSettings() {
        RequestCallSettingParams params = new RequestCallSettingParams();
        params.setCommand("getCorphbTransinfo");
        return api(CallSettingApi.class).getCorphbTransinfo(params);
    }

    private static <T> Seen<T> send(Observable<T> request, TaskQueueGetter queue, Function1<Task, Task> init) {
        Seen<T> seen = new Seen<>();
        // The request gets the default schedulers first and is then subscribed with the observer,
        // the queue and the initializer.
        _RetrofitKt.subscribeAndPushQueue(_RetrofitKt.setupDefaultScheduler(request), seen, queue, init);
        return seen;
    }

    /** A caller's observer that keeps YQObserverWrapper's onError. */
    private static class Seen<T> extends YQObserverWrapper<T> {
        /**
         * Each Seen has its own Answers, so one request's callbacks never mix with another's.
         */
        final Answers answers = new Answers();

        @Override
        public void onNext(T t) {
            add("onNext");
        }

        @Override
        public void onNoNetWork() {
            add("onNoNetWork");
        }

        private void add(String type) {
            answers.invoke(new JSONObject().fluentPut("type", type));
        }
    }

    /** A caller's task queue: it logs what it hears and disposes a task by its id. */
    private static class Queue implements TaskQueue, TaskQueueGetter {
        final List<String> log = new ArrayList<>();
        /**
         * Tasks by id; pushing the same id again replaces the earlier entry, and disposeTask
         * removes it.
         */
        private final Map<Object, Task> tasks = new HashMap<>();

        @Override
        public TaskQueue getTaskQueue() {
            return this;
        }

        @Override
        public void pushTaskQueue(Task task) {
            log.add("push " + task.getId());
            tasks.put(task.getId(), task);
        }

        @Override
        public void taskFail(Object id) {
            log.add("fail " + id);
        }

        @Override
        public void taskSuccess(Object id) {
            log.add("success " + id);
        }

        @Override
        public void disposeTask(Object id) {
            log.add("dispose " + id);
            Task task = tasks.remove(id);
            if (task != null) {
                task.dispose();
            }
        }

        @Override
        public void killTask(int killId) {
        }

        @Override
        public int taskCount() {
            // It counts pushed tasks that have not been disposed; success and failure leave a task
            // in the map.
            return tasks.size();
        }

        @Override
        public int taskCount(Object group) {
            return 0;
        }

        @Override
        public TaskStatus taskStatus(Object id) {
            return null;
        }

        @Override
        public void disposeTaskByGroup(Object group) {
        }

        @Override
        public void disposeAll() {
        }
    }
}
