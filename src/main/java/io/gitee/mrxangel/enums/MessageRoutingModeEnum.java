/*
 * Converts a numeric routing-mode code from configuration into a Pulsar MessageRoutingMode by
 * scanning the three constants, returning null when no code matches.
 */
package io.gitee.mrxangel.enums;

import org.apache.pulsar.client.api.MessageRoutingMode;

/**
 * Maps the numeric routing-mode code from properties to Pulsar's message routing mode.
 */
public enum MessageRoutingModeEnum {

    MessageRoutingModeSinglePartition(0, MessageRoutingMode.SinglePartition),
    MessageRoutingModeRoundRobinPartition(1, MessageRoutingMode.RoundRobinPartition),
    MessageRoutingModeCustomPartition(2, MessageRoutingMode.CustomPartition);
    Integer type;
    MessageRoutingMode messageRoutingMode;

    MessageRoutingModeEnum(Integer type, MessageRoutingMode messageRoutingMode) {
        this.type = type;
        this.messageRoutingMode = messageRoutingMode;
    }

    /**
     * For example, code 2 returns CustomPartition, while code 3 or a null argument falls through
     * the loop and returns null, so callers get no mode rather than an exception.
     */
    public static MessageRoutingMode of(Integer type){
        for (MessageRoutingModeEnum value : values()) {
            if (type == value.type) {
                return value.messageRoutingMode;
            }
        }
        return null;
    }
}
