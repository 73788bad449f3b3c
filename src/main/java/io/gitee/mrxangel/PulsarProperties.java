/*
 * Holds the pulsar.* settings that Spring binds from configuration through the setters below; the
 * pulsarClient bean method reads serviceUrl from it. The integer codes become Pulsar client types
 * through the enums' of methods, which give null for a code they do not list, as EnumsTest checks.
 * PulsarApplicationTests overrides negativeAckRedeliveryDelay, compressionType and batcherBuilder
 * and checks their effect on live consumers and producers.
 */
package io.gitee.mrxangel;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings under pulsar.*; the defaults are the Pulsar client's own where it has one, so only serviceUrl must be set.
 * The numeric codes are read by the enums in io.gitee.mrxangel.enums.
 */
@Component
@ConfigurationProperties(prefix = "pulsar")
public class PulsarProperties {
    private String serviceUrl;
    /**
     * PulsarApplicationTests reads this name back to find the app's subscription among the
     * broker's topic2 stats, so changing it needs no change there.
     */
    private String subscription = "default-subscription";
    /** 0 Latest, 1 Earliest. */
    private Integer subscriptionInitialPosition = 0;
    /** Seconds. */
    private Long negativeAckRedeliveryDelay = 60L;
    /** 0 SinglePartition, 1 RoundRobinPartition, 2 CustomPartition (needs a router, which is never set). */
    private Integer messageRoutingModeType = 1;
    /**
     * Every field is boxed, so binding can leave a value null; each default here applies only when
     * its property is absent.
     */
    private Boolean enableBatching = true;
    /** 0 NONE, 1 LZ4, 2 ZLIB, 3 ZSTD, 4 SNAPPY. */
    private Integer compressionType = 0;
    /** Milliseconds. */
    private Long batchingMaxPublishDelay = 1L;
    /** Seconds. */
    private Integer sendTimeout = 30;
    /**
     * In the Pulsar producer, a batch is closed at whichever comes first, this many messages or
     * batchingMaxPublishDelay; with the defaults that is 1000 messages or 1 ms.
     */
    private Integer batchingMaxMessages = 1000;
    /** 0 leaves the pending queue bounded by the client's memory limit alone. */
    private Integer maxPendingMessages = 0;
    /**
     * In the Pulsar producer, false makes a send fail at once when the pending queue is full,
     * where true would make it wait for room.
     */
    private Boolean blockIfQueueFull = false;
    /**
     * In Pulsar's round-robin router this counts batching-delay periods between partition
     * switches, so with the defaults the producer moves on after 10 × 1 ms = 10 ms; it only
     * matters with routing code 1 and batching on.
     */
    private Integer roundRobinRouterBatchingPartitionSwitchFrequency = 10;
    /** 0 DEFAULT, 1 KEY_BASED. */
    private Integer batcherBuilder = 0;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public Integer getSubscriptionInitialPosition() {
        return subscriptionInitialPosition;
    }

    public void setSubscriptionInitialPosition(Integer subscriptionInitialPosition) {
        this.subscriptionInitialPosition = subscriptionInitialPosition;
    }

    public Long getNegativeAckRedeliveryDelay() {
        return negativeAckRedeliveryDelay;
    }

    public void setNegativeAckRedeliveryDelay(Long negativeAckRedeliveryDelay) {
        this.negativeAckRedeliveryDelay = negativeAckRedeliveryDelay;
    }

    public Integer getMessageRoutingModeType() {
        return messageRoutingModeType;
    }

    public void setMessageRoutingModeType(Integer messageRoutingModeType) {
        this.messageRoutingModeType = messageRoutingModeType;
    }

    public Boolean getEnableBatching() {
        return enableBatching;
    }

    public void setEnableBatching(Boolean enableBatching) {
        this.enableBatching = enableBatching;
    }

    public Integer getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(Integer compressionType) {
        this.compressionType = compressionType;
    }

    public Long getBatchingMaxPublishDelay() {
        return batchingMaxPublishDelay;
    }

    public void setBatchingMaxPublishDelay(Long batchingMaxPublishDelay) {
        this.batchingMaxPublishDelay = batchingMaxPublishDelay;
    }

    public Integer getSendTimeout() {
        return sendTimeout;
    }

    public void setSendTimeout(Integer sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public Integer getBatchingMaxMessages() {
        return batchingMaxMessages;
    }

    public void setBatchingMaxMessages(Integer batchingMaxMessages) {
        this.batchingMaxMessages = batchingMaxMessages;
    }

    public Integer getMaxPendingMessages() {
        return maxPendingMessages;
    }

    public void setMaxPendingMessages(Integer maxPendingMessages) {
        this.maxPendingMessages = maxPendingMessages;
    }

    public Boolean getBlockIfQueueFull() {
        return blockIfQueueFull;
    }

    public void setBlockIfQueueFull(Boolean blockIfQueueFull) {
        this.blockIfQueueFull = blockIfQueueFull;
    }

    public Integer getRoundRobinRouterBatchingPartitionSwitchFrequency() {
        return roundRobinRouterBatchingPartitionSwitchFrequency;
    }

    public void setRoundRobinRouterBatchingPartitionSwitchFrequency(Integer roundRobinRouterBatchingPartitionSwitchFrequency) {
        this.roundRobinRouterBatchingPartitionSwitchFrequency = roundRobinRouterBatchingPartitionSwitchFrequency;
    }

    public Integer getBatcherBuilder() {
        return batcherBuilder;
    }

    public void setBatcherBuilder(Integer batcherBuilder) {
        this.batcherBuilder = batcherBuilder;
    }
}
