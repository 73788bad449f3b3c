/*
 * Checks the five enums that map numeric codes to Pulsar types: assertMaps feeds codes 0 to n-1
 * and expects the listed values in that order, then expects null for n, for -1 and for null.
 */
package io.gitee.mrxangel.enums;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.function.Function;
import java.util.stream.IntStream;

import org.apache.pulsar.client.api.BatcherBuilder;
import org.apache.pulsar.client.api.CompressionType;
import org.apache.pulsar.client.api.MessageRoutingMode;
import org.apache.pulsar.client.api.SubscriptionInitialPosition;
import org.apache.pulsar.client.api.SubscriptionType;
import org.junit.jupiter.api.Test;

class EnumsTest {

    @Test
    void eachCodeMapsInOrderAndAnUnknownOrNullCodeGivesNull() {
        assertMaps(CompressionTypeEnum::of, CompressionType.NONE, CompressionType.LZ4, CompressionType.ZLIB,
                CompressionType.ZSTD, CompressionType.SNAPPY);
        assertMaps(SubscriptionInitialPositionEnum::of, SubscriptionInitialPosition.Latest,
                SubscriptionInitialPosition.Earliest);
        assertMaps(SubscriptionTypeEnum::of, SubscriptionType.Exclusive, SubscriptionType.Shared,
                SubscriptionType.Failover, SubscriptionType.Key_Shared);
        assertMaps(MessageRoutingModeEnum::of, MessageRoutingMode.SinglePartition,
                MessageRoutingMode.RoundRobinPartition, MessageRoutingMode.CustomPartition);
        assertMaps(BatcherBuilderEnum::of, BatcherBuilder.DEFAULT, BatcherBuilder.KEY_BASED);
    }

    static void assertMaps(Function<Integer, ?> of, Object... expected) {
        // containsExactly also catches a mapping that is shifted or duplicated, not just a missing
        // one.
        assertThat(IntStream.range(0, expected.length).mapToObj(of::apply).toArray()).containsExactly(expected);
        // For BatcherBuilderEnum, with two values, codes 0 and 1 map and 2 is the first unknown
        // code.
        assertThat(of.apply(expected.length)).isNull();
        assertThat(of.apply(-1)).isNull();
        assertThat(of.apply(null)).isNull();
    }
}
