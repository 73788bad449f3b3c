/*
 * Starts the whole app on a random web port and exercises it against a live broker: the /test
 * endpoint, the app's handling of topic1 and topic2 as seen in its printed output, test listeners
 * that fail once or receive a delayed message, and the settings the producers end up with.
 * Messages go either straight through the producers in PulsarProducerFactory or through
 * IPulsarTemplate. Results are read from captured stdout, from the broker's admin stats over REST,
 * or from timestamps the test listeners put on static queues. The three overrides give a 1 s
 * redelivery delay, LZ4 compression and the KEY_BASED batcher, which the tests then assert.
 */
package io.gitee.mrxangel;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.mrxangel.consumer.PulsarConsumerListener;
import io.gitee.mrxangel.producer.PulsarProducer;
import io.gitee.mrxangel.producer.PulsarProducerFactory;
import io.gitee.mrxangel.template.IPulsarTemplate;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.pulsar.client.api.BatcherBuilder;
import org.apache.pulsar.client.api.CompressionType;
import org.apache.pulsar.client.api.Message;
import org.apache.pulsar.client.api.MessageRoutingMode;
import org.apache.pulsar.client.api.Producer;
import org.apache.pulsar.client.api.SubscriptionType;
import org.apache.pulsar.client.impl.ProducerBase;
import org.apache.pulsar.client.impl.conf.ProducerConfigurationData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the app against the standalone broker that scripts/pulsar.sh starts. All broker tests share
 * this one context: the app's subscriptions are Exclusive.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "pulsar.negativeAckRedeliveryDelay=1", "pulsar.compressionType=1", "pulsar.batcherBuilder=1"})
@ExtendWith(OutputCaptureExtension.class)
class PulsarApplicationTests {
    // Full persistent topic names with tenant and namespace; producer.getTopic() must equal them
    // exactly.
    static final String TOPIC1 = "persistent://pulsar-9r8ar7mn39/Test/topic1";
    static final String TOPIC2 = "persistent://pulsar-9r8ar7mn39/Test/topic2";
    static final String FAILING_TOPIC = "persistent://pulsar-9r8ar7mn39/Test/failing";
    static final String DELAYED_TOPIC = "persistent://pulsar-9r8ar7mn39/Test/delayed";
    // Admin REST base of the broker on port 8081; appending a topic name and /stats gives
    // per-subscription counts.
    static final String ADMIN = "http://localhost:8081/admin/v2/persistent/pulsar-9r8ar7mn39/Test/";

    /** Listeners and producers of the test's own, joined by the app's handlers like any bean. */
    @TestConfiguration(proxyBeanMethods = false)
    static class TestListeners {
        /**
         * Static so the test methods can read them, since Spring creates the listener bean; each
         * entry is the arrival time in ms of one delivery.
         */
        static final BlockingQueue<Long> failingDeliveries = new LinkedBlockingQueue<>();
        static final BlockingQueue<Long> delayedDeliveries = new LinkedBlockingQueue<>();

        /**
         * The field only carries the annotation; the tests take producers for these topics from
         * PulsarProducerFactory, never from the field.
         */
        @PulsarProducer(topic = FAILING_TOPIC)
        public String failingProducer;

        @PulsarProducer(topic = DELAYED_TOPIC)
        public String delayedProducer;

        // Shared: only there does the broker count redeliveries, so the second delivery is acknowledged.
        @PulsarConsumerListener(destination = FAILING_TOPIC, subscriptionType = SubscriptionType.Shared)
        public void failOnFirstDelivery(Message message) {
            failingDeliveries.add(System.currentTimeMillis());
            // The count is 0 only on the first delivery, so only that one throws; the test expects
            // the broker to redeliver after negativeAckRedeliveryDelay, here 1 s.
            if (message.getRedeliveryCount() == 0) {
                throw new IllegalStateException("first delivery fails");
            }
        }

        @PulsarConsumerListener(destination = DELAYED_TOPIC, subscriptionType = SubscriptionType.Shared)
        public void delayed(Message message) {
            delayedDeliveries.add(System.currentTimeMillis());
        }
    }

    @Autowired
    TestRestTemplate restTemplate;
    @Autowired
    IPulsarTemplate pulsarTemplate;
    @Autowired
    PulsarProperties pulsarProperties;

    @Test
    void testEndpointAnswersAndPrints(CapturedOutput output) {
        // The expected text is literal, braces included, so the match does not depend on any
        // placeholder being filled.
        assertThat(restTemplate.getForEntity("/test", Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(output.getOut()).contains("===>{}测试");
    }

    @Test
    void keyedMessageOnTopic2IsPrintedAndAcknowledged(CapturedOutput output) throws Exception {
        String payload = UUID.randomUUID().toString();
        // Sent straight through the factory's producer, bypassing the template; getBytes uses the
        // platform charset, which for an ASCII UUID gives the same bytes as UTF-8.
        PulsarProducerFactory.getPulsarProducer(TOPIC2).newMessage().key("alarm-key").value(payload.getBytes()).send();

        waitFor(() -> output.getOut().contains("=getData2=====>" + payload));
        assertThat(output.getOut()).contains("=key2=====>alarm-key", "=topicName2=====>" + TOPIC2);
        // Only the stats show acknowledgement: both the backlog and the unacked count of the app's
        // subscription must reach 0 within 20 s. The JSON is read as nested maps, with
        // subscriptions keyed by subscription name.
        waitFor(() -> {
            Map<?, ?> subscriptions = (Map<?, ?>) new RestTemplate().getForObject(ADMIN + "topic2/stats", Map.class).get("subscriptions");
            Map<?, ?> stats = (Map<?, ?>) subscriptions.get(pulsarProperties.getSubscription());
            return ((Number) stats.get("msgBacklog")).intValue() == 0 && ((Number) stats.get("unackedMessages")).intValue() == 0;
        });
    }

    @Test
    void topic1MessageIsHandedToTheAsyncExecutor(CapturedOutput output) throws Exception {
        PulsarProducerFactory.getPulsarProducer(TOPIC1).send(UUID.randomUUID().toString().getBytes());

        // AsyncS.getMsg sleeps ten seconds before it prints.
        waitFor(() -> output.getOut().contains("]=currentThread=====>MySimpleExecutor-"));
    }

    @Test
    void throwingListenerGetsItsMessageRedeliveredAfterTheDelay() throws Exception {
        TestListeners.failingDeliveries.clear();
        PulsarProducerFactory.getPulsarProducer(FAILING_TOPIC).send("fails once".getBytes());

        // Each poll waits up to 20 s and returns null if no delivery came.
        Long first = TestListeners.failingDeliveries.poll(20, TimeUnit.SECONDS);
        Long second = TestListeners.failingDeliveries.poll(20, TimeUnit.SECONDS);
        assertThat(first).isNotNull();
        assertThat(second).isNotNull();
        // With the delay overridden to 1, the two arrival times must be at least 1000 ms apart,
        // e.g. first at t and second at t + 1000 or later.
        assertThat(second - first).isGreaterThanOrEqualTo(1000L);
    }

    @Test
    void eachProducerFieldGetsAConnectedProducerWithTheMappedSettings() {
        for (String topic : new String[]{TOPIC1, TOPIC2}) {
            Producer producer = PulsarProducerFactory.getPulsarProducer(topic);
            assertThat(producer.isConnected()).isTrue();
            assertThat(producer.getTopic()).isEqualTo(topic);
            // ProducerBase is the client's implementation class; the cast reaches the
            // configuration the producer was built with.
            ProducerConfigurationData conf = ((ProducerBase) producer).getConfiguration();
            // RoundRobinPartition comes from the default routing code 1, while LZ4 and KEY_BASED
            // come from this class's overrides.
            assertThat(conf.getMessageRoutingMode()).isEqualTo(MessageRoutingMode.RoundRobinPartition);
            assertThat(conf.getCompressionType()).isEqualTo(CompressionType.LZ4);
            // isSameAs because BatcherBuilder.KEY_BASED is a shared constant instance of an
            // interface, not an enum value.
            assertThat(conf.getBatcherBuilder()).isSameAs(BatcherBuilder.KEY_BASED);
        }
    }

    @Test
    void templateSendWithKeyReachesGetMsg2(CapturedOutput output) {
        String payload = UUID.randomUUID().toString();

        // A non-null MessageId shows the synchronous send completed before the listener's output
        // is awaited.
        assertThat(pulsarTemplate.send(TOPIC2, "template-key", payload)).isNotNull();
        waitFor(() -> output.getOut().contains("=getData2=====>" + payload));
        assertThat(output.getOut()).contains("=key2=====>template-key");
    }

    @Test
    void templateSendAsyncWithKeyArrives(CapturedOutput output) {
        String payload = UUID.randomUUID().toString();

        // sendAsync returns nothing, so the payload showing up in the output is the only sign it
        // was sent.
        pulsarTemplate.sendAsync(TOPIC2, "async-key", payload);
        waitFor(() -> output.getOut().contains("=getData2=====>" + payload));
        assertThat(output.getOut()).contains("=key2=====>async-key");
    }

    @Test
    void templateSendDelayIsDeliveredOnlyAfterTheDelay() throws Exception {
        TestListeners.delayedDeliveries.clear();
        // Taken before the send, so the measured gap also includes the send time and can only make
        // the delay look longer.
        long sent = System.currentTimeMillis();
        pulsarTemplate.sendDelay(DELAYED_TOPIC, "later", 3, TimeUnit.SECONDS);

        Long delivered = TestListeners.delayedDeliveries.poll(20, TimeUnit.SECONDS);
        assertThat(delivered).isNotNull();
        // The broker may deliver up to its tick (delayedDeliveryTickTimeMillis, 1 s) early.
        assertThat(delivered - sent).isGreaterThanOrEqualTo(2000L);
    }

    // Checks the condition every 200 ms and fails through the assertion once 20 s pass without it
    // holding; an interrupt becomes an unchecked exception so callers need no throws clause.
    static void waitFor(Supplier<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.get()) {
            assertThat(System.currentTimeMillis()).as("condition met within 20 s").isLessThan(deadline);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
