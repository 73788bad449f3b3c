/*
 * Converts a numeric batcher code from configuration into a Pulsar BatcherBuilder by scanning the
 * constants; an unmatched code yields null.
 */
package io.gitee.mrxangel.enums;

import org.apache.pulsar.client.api.BatcherBuilder;

/**
 * Maps the numeric batcher code from properties to Pulsar's batch container builder.
 */
public enum BatcherBuilderEnum {

    BatcherBuilderDefault(0, BatcherBuilder.DEFAULT),
    BatcherBuilderKeyBased(1, BatcherBuilder.KEY_BASED);
    Integer type;
    BatcherBuilder batcherBuilder;

    BatcherBuilderEnum(Integer type, BatcherBuilder batcherBuilder) {
        this.type = type;
        this.batcherBuilder = batcherBuilder;
    }

    /**
     * The scan covers both constants: code 1 returns KEY_BASED, while code 2 or a null argument
     * matches nothing and returns null.
     */
    public static BatcherBuilder of(Integer type){
        for (BatcherBuilderEnum value : values()) {
            if (type == value.type) {
                return value.batcherBuilder;
            }
        }
        return null;
    }
}
