/*
 * Subscribes a Pulsar consumer for each method marked with PulsarConsumerListener on a bean's
 * class, as that bean passes through the container before its init callbacks. The topic,
 * subscription name and type come from the annotation. The start position and redelivery delay
 * come from PulsarProperties. Each received message goes to the annotated method and is
 * acknowledged on success or negatively acknowledged on failure.
 */
package io.gitee.mrxangel.consumer;

import io.gitee.mrxangel.PulsarProperties;
import io.gitee.mrxangel.enums.SubscriptionInitialPositionEnum;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.PulsarClientException;
import org.apache.pulsar.shade.org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn({"pulsarClient", "pulsarProperties"})
@ConditionalOnProperty(prefix = "pulsar", name = "serviceUrl")
public class PulsarConsumerHandler implements BeanPostProcessor {
    @Resource
    private PulsarClient       pulsarClient;
    @Resource
    private PulsarProperties   pulsarProperties;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // getDeclaredMethods covers private methods but not inherited ones, so an annotated method
        // in a superclass is not subscribed.
        Arrays.stream(bean.getClass().getDeclaredMethods())
                .filter(v -> v.isAnnotationPresent(PulsarConsumerListener.class))
                .forEach(method -> {
                    PulsarConsumerListener annotation = method.getAnnotation(PulsarConsumerListener.class);
                    initConsumer(bean, method, annotation);
                });
        return bean;
    }

    // Subscription happens before the bean's init callbacks, so messages can reach the method
    // before the bean finishes initializing.
    public void initConsumer(Object bean, Method method, PulsarConsumerListener annotation) {
        try {

            // An empty subscriptionName in the annotation falls back to the configured
            // subscription, and the start position is looked up from its integer code.
            pulsarClient.newConsumer()
                    .topic(annotation.destination())
                    .subscriptionName(StringUtils.isAllEmpty(annotation.subscriptionName()) ? pulsarProperties.getSubscription() : annotation.subscriptionName())
                    .subscriptionType(annotation.subscriptionType())
                    .subscriptionInitialPosition(SubscriptionInitialPositionEnum.of(pulsarProperties.getSubscriptionInitialPosition()))
                    .negativeAckRedeliveryDelay(pulsarProperties.getNegativeAckRedeliveryDelay().intValue(), TimeUnit.SECONDS)
                    .messageListener((consumer, msg) -> {
                        try {
                            method.setAccessible(true);
                            // The message is passed as the only argument, so the annotated method
                            // must take a single parameter that accepts it.
                            method.invoke(bean, msg);
                            consumer.acknowledge(msg);
                        } catch (Exception e) {
                            // Negative acknowledgement schedules redelivery after the configured
                            // delay in seconds, so a failing method sees the message again.
                            consumer.negativeAcknowledge(msg);
                            throw new RuntimeException("TODO Custom Exception!", e);
                        }
                    })
                    .subscribe();

        } catch (PulsarClientException e) {
            // A failed subscribe stops startup, so no topic is left without its consumer.
            throw new RuntimeException("Failed to subscribe to " + annotation.destination(), e);
        }
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        return bean;
    }
}
