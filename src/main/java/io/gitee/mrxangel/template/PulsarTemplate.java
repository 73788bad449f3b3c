/*
 * Turns string payloads into UTF-8 messages on the producer registered for a topic and sends them
 * synchronously or asynchronously, with an optional key and delivery delay. Every public method
 * goes through producer(topic) and message, which builds a fresh message builder; key and
 * deliverAfter are added to it before sending. The synchronous variants return the broker's
 * MessageId and rethrow a PulsarClientException wrapped in a RuntimeException.
 */
package io.gitee.mrxangel.template;

import io.gitee.mrxangel.producer.PulsarProducerFactory;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.pulsar.client.api.MessageId;
import org.apache.pulsar.client.api.Producer;
import org.apache.pulsar.client.api.PulsarClientException;
import org.apache.pulsar.client.api.TypedMessageBuilder;
import org.springframework.stereotype.Component;

/**
 * Sends through the producers that PulsarProducerHandler registered in PulsarProducerFactory.
 */
@Component
public class PulsarTemplate implements IPulsarTemplate {

    @Override
    public Producer producer(String topic) {
        // The template keeps no producers of its own; each call looks up the factory's static
        // registry, so it can send only once that registry is filled.
        return PulsarProducerFactory.getPulsarProducer(topic);
    }

    @Override
    public MessageId send(String topic, String msg) {
        return send(message(topic, msg));
    }

    @Override
    public MessageId send(String topic, String key, String msg) {
        return send(message(topic, msg).key(key));
    }

    @Override
    public MessageId sendDelay(String topic, String msg, long delay, TimeUnit unit) {
        // Pulsar delays delivery only on Shared and Key_Shared subscriptions, which is why the
        // delayed test listener subscribes Shared.
        return send(message(topic, msg).deliverAfter(delay, unit));
    }

    @Override
    public MessageId sendDelay(String topic, String key, String msg, long delay, TimeUnit unit) {
        return send(message(topic, msg).key(key).deliverAfter(delay, unit));
    }

    @Override
    public void sendAsync(String topic, String msg) {
        message(topic, msg).sendAsync();
    }

    @Override
    public void sendAsync(String topic, String key, String msg) {
        message(topic, msg).key(key).sendAsync();
    }

    @Override
    public void sendDelayAsync(String topic, String msg, long delay, TimeUnit unit) {
        message(topic, msg).deliverAfter(delay, unit).sendAsync();
    }

    @Override
    public void sendDelayAsync(String topic, String key, String msg, long delay, TimeUnit unit) {
        message(topic, msg).key(key).deliverAfter(delay, unit).sendAsync();
    }

    /**
     * The unchecked conversion comes from the raw Producer that producer(topic) returns; its
     * builder is typed as byte[] to match value(...).
     */
    @SuppressWarnings("unchecked")
    private TypedMessageBuilder<byte[]> message(String topic, String msg) {
        // Encoded as UTF-8, as the listeners decode it.
        return producer(topic).newMessage().value(msg.getBytes(StandardCharsets.UTF_8));
    }

    private MessageId send(TypedMessageBuilder<byte[]> message) {
        try {
            return message.send();
        } catch (PulsarClientException e) {
            throw new RuntimeException(e);
        }
    }
}
