/*
 * Creates one byte-array Pulsar producer for each public field marked with PulsarProducer, before
 * the owning bean's init callbacks, and stores it in PulsarProducerFactory under the field's
 * topic. The field is only read for its annotation and is never assigned, so code reaches the
 * producer by topic through the factory. All builder settings come from PulsarProperties, and the
 * routing, compression and batcher settings are translated through enum lookups.
 */
package io.gitee.mrxangel.producer;

import io.gitee.mrxangel.PulsarProperties;
import io.gitee.mrxangel.enums.BatcherBuilderEnum;
import io.gitee.mrxangel.enums.CompressionTypeEnum;
import io.gitee.mrxangel.enums.MessageRoutingModeEnum;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.pulsar.client.api.Producer;
import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.PulsarClientException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn({"pulsarClient", "pulsarProperties"})
@ConditionalOnProperty(prefix = "pulsar", name = "serviceUrl")
public class PulsarProducerHandler implements BeanPostProcessor {

    @Resource
    private PulsarClient pulsarClient;
    @Resource
    private PulsarProperties pulsarProperties;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // getFields returns public fields, including inherited ones, so private or protected
        // annotated fields are skipped.
        Arrays.stream(bean.getClass().getFields())
                .filter(v -> v.isAnnotationPresent(PulsarProducer.class))
                .forEach(field -> {
                    PulsarProducer annotation = field.getAnnotation(PulsarProducer.class);
                    // Two fields naming the same topic each create a producer, and the later one
                    // replaces the earlier one in the factory.
                    initProducer(annotation.topic());
                });
        return bean;
    }

    public void initProducer(String topic){
        try {
            // An unknown compression code makes CompressionTypeEnum return null, which reaches the
            // builder unchanged. The publish delay is in milliseconds and the send timeout is in
            // seconds. A topic left at its empty default is passed as is.
            Producer<byte[]> producer = pulsarClient.newProducer()
                    .topic(topic)
                    .messageRoutingMode(MessageRoutingModeEnum.of(pulsarProperties.getMessageRoutingModeType()))
                    .enableBatching(pulsarProperties.getEnableBatching())
                    .compressionType(CompressionTypeEnum.of(pulsarProperties.getCompressionType()))
                    .batchingMaxPublishDelay(pulsarProperties.getBatchingMaxPublishDelay().intValue(), TimeUnit.MILLISECONDS)
                    .sendTimeout(pulsarProperties.getSendTimeout(), TimeUnit.SECONDS)
                    .batchingMaxMessages(pulsarProperties.getBatchingMaxMessages())
                    .maxPendingMessages(pulsarProperties.getMaxPendingMessages())
                    .blockIfQueueFull(pulsarProperties.getBlockIfQueueFull())
                    .roundRobinRouterBatchingPartitionSwitchFrequency(pulsarProperties.getRoundRobinRouterBatchingPartitionSwitchFrequency())
                    .batcherBuilder(BatcherBuilderEnum.of(pulsarProperties.getBatcherBuilder()))
                    .create();
            // Registration follows a successful create, so the factory holds only producers that
            // were built.
            PulsarProducerFactory.addPulsarProducerFactory(topic,producer);
        } catch (PulsarClientException e) {
            // A failed create stops startup, so no declared topic is left without its producer.
            throw new RuntimeException("Failed to create a producer for " + topic, e);
        }
    }


    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        return bean;
    }
}
