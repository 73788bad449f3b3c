/*
 * Marks a method as a Pulsar listener, kept at runtime so PulsarConsumerHandler can find it by
 * reflection.
 */
package io.gitee.mrxangel.consumer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.pulsar.client.api.SubscriptionType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PulsarConsumerListener {
    String destination() default "";

    /**
     * Empty means the configured default subscription.
     */
    String subscriptionName() default "";

    SubscriptionType subscriptionType() default SubscriptionType.Exclusive;
}
