/*
 * Declares one producer field for each of the two topics that AlarmPulsarConsumer listens on,
 * bound through the PulsarProducer annotation.
 */
package io.gitee.mrxangel.config;

import io.gitee.mrxangel.producer.PulsarProducer;

import org.springframework.stereotype.Component;

/***********************  消息的产生者  *****************************/

@Component
public class AlarmPulsarProducer {

    @PulsarProducer(topic = "persistent://pulsar-9r8ar7mn39/Test/topic1")
    public String videoProducerTopic1;

    @PulsarProducer(topic = "persistent://pulsar-9r8ar7mn39/Test/topic2")
    public String videoProducerTopic2;
}
