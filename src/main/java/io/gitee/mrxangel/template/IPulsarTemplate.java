/*
 * Declares the sending operations of a Pulsar template. Blocking sends return the MessageId and
 * async sends return nothing. Each send comes with or without a message key, and in a delayed form
 * that takes an amount and a TimeUnit.
 */
package io.gitee.mrxangel.template;

import java.util.concurrent.TimeUnit;

import org.apache.pulsar.client.api.MessageId;
import org.apache.pulsar.client.api.Producer;

public interface IPulsarTemplate {
    Producer producer(String topic);

    MessageId send(String topic, String msg);

    MessageId send(String topic, String key, String msg);

    MessageId sendDelay(String topic, String msg, long delay, TimeUnit unit);

    MessageId sendDelay(String topic, String key, String msg, long delay, TimeUnit unit);

    void sendAsync(String topic, String msg);

    void sendAsync(String topic, String key, String msg);

    void sendDelayAsync(String topic, String msg, long delay, TimeUnit unit);

    void sendDelayAsync(String topic, String key, String msg, long delay, TimeUnit unit);
}
