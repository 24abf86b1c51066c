// Stand-in for Firebase Cloud Messaging: no push service; subscribeToTopic records the topic.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() { return instance; }

    public Task<Void> subscribeToTopic(String topic) {
        // Only recorded in topics, with an already-completed task; Firebase registers the device
        // with its messaging service.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
