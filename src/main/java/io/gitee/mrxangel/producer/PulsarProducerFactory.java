/*
 * Keeps created producers in one static map keyed by topic, filled by the producer handler and
 * read by code that sends.
 */
package io.gitee.mrxangel.producer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.pulsar.client.api.Producer;

public class PulsarProducerFactory {
    private static Map<String, Producer> producerFactory = new ConcurrentHashMap<>();
    /**
     * Putting an existing topic replaces its producer.
     */
    public static void addPulsarProducerFactory(String topic, Producer producer){
       producerFactory.put(topic,producer);
    }
    /**
     * Returns null for an unregistered topic.
     */
    public static Producer getPulsarProducer(String topic){
        return producerFactory.get(topic);
    }
}
