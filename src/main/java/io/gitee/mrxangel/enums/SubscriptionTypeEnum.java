/*
 * Maps integer codes 0 to 3 onto Pulsar SubscriptionType values, so a numeric setting can be
 * turned into a subscription mode through the static of lookup.
 */
package io.gitee.mrxangel.enums;

import org.apache.pulsar.client.api.SubscriptionType;

public enum SubscriptionTypeEnum {
    /**
     * 排它（Exclusive）模式只允许一个消费者进程（Consumer）对主题（Topic）订阅
     * 共享（Shared）模式支持多个消费者对主题（Topic）订阅
     * 故障转移（Failover）模式支持多个消费者对主题（Topic）订阅，但只有一个消费者进程（Consumer）处于活跃状态。当活跃的消费者进程发生故障时，其中一个预备的消费者进程立即接管
     * Key_Shared模式支持多个消费者对主题（Topic）订阅，消息可以按照Key路由规则在消费者之间共享。
     */
    SubscriptionTypeExclusive(0, SubscriptionType.Exclusive),
    SubscriptionTypeShared(1, SubscriptionType.Shared),
    SubscriptionTypeFailover(2, SubscriptionType.Failover),
    SubscriptionTypeKeyShared(3, SubscriptionType.Key_Shared);


    /**
     * Numeric code that of matches against.
     */
    Integer type;
    SubscriptionType subscriptionType;

    /**
     * 枚举的构造函数
     */
    SubscriptionTypeEnum(Integer type, SubscriptionType subscriptionType) {
        this.type = type;
        this.subscriptionType = subscriptionType;
    }

    /**
     * Scans the constants in declaration order, so passing 3 yields Key_Shared; a code with no
     * match, such as 4 or null, returns null.
     */
    public static SubscriptionType of(Integer type) {
        for (SubscriptionTypeEnum e : SubscriptionTypeEnum.values()) {
            if (type == e.type) {
                return e.subscriptionType;
            }
        }
        return null;
    }
}
