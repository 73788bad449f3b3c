/*
 * Maps the integer start-position code from configuration to the point where a new Pulsar
 * subscription begins reading.
 */
package io.gitee.mrxangel.enums;

import org.apache.pulsar.client.api.SubscriptionInitialPosition;

public enum SubscriptionInitialPositionEnum {

    /**
     * 0 starts at the newest message, and 1 starts at the oldest retained one.
     */
    SubscriptionInitialPositionLatest(0, SubscriptionInitialPosition.Latest),
    SubscriptionInitialPositionEarliest(1, SubscriptionInitialPosition.Earliest);

    Integer type;
    SubscriptionInitialPosition subscriptionInitialPosition;

    SubscriptionInitialPositionEnum(Integer type, SubscriptionInitialPosition subscriptionInitialPosition) {
        this.type = type;
        this.subscriptionInitialPosition = subscriptionInitialPosition;
    }

    /**
     * Returns null when no constant matches, and the consumer builder receives that null.
     */
    public static SubscriptionInitialPosition of(Integer type){
        for (SubscriptionInitialPositionEnum value : values()) {
            if (type == value.type) {
                return value.subscriptionInitialPosition;
            }
        }
       return null;
    }
}
