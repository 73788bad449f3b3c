/*
 * Listens on two Pulsar topics, each with an exclusive subscription, through methods marked with
 * PulsarConsumerListener. A message on topic1 only triggers a call to the AsyncS bean, whose
 * 10-second task runs on that bean's own pool. A message on topic2 is handled inline on the
 * listener thread, which prints its key, topic name and UTF-8 payload.
 */
package io.gitee.mrxangel.config;

import io.gitee.mrxangel.consumer.PulsarConsumerListener;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.pulsar.client.api.Message;
import org.apache.pulsar.client.api.SubscriptionType;
import org.springframework.stereotype.Component;

/***********************  告警的消息消费者  *****************************/
@Component
public class AlarmPulsarConsumer {
    @Resource
    AsyncS asyncS;

    /**
     * Ten fixed threads with a queue of 5. With 10 tasks running and 5 waiting, a sixteenth
     * submission gets a RejectedExecutionException from AbortPolicy.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(10,10,200L,
            TimeUnit.SECONDS,new LinkedBlockingQueue<>(5), Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());

    // Hands the message off to the async executor
    @PulsarConsumerListener(destination = "persistent://pulsar-9r8ar7mn39/Test/topic1",subscriptionType = SubscriptionType.Exclusive)
    public void getMsg(Message message) throws InterruptedException {
        // The call goes through the Spring proxy, so this returns at once unless the mySimpleAsync
        // pool and queue are full.
        asyncS.getMsg();
    }


    @PulsarConsumerListener(destination = "persistent://pulsar-9r8ar7mn39/Test/topic2",subscriptionType = SubscriptionType.Exclusive)
    public void getMsg2(Message message) {
        String key = message.getKey();
        System.out.println("=key2=====>"+key);
        String topicName = message.getTopicName();
        System.out.println("=topicName2=====>"+topicName);
        // Bytes are decoded as UTF-8, whatever the platform default charset.
        String jsons = new String(message.getData(), StandardCharsets.UTF_8);
        System.out.println("=getData2=====>"+jsons);
    }
}
