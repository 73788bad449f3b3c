/*
 * Marks a public field whose topic gets a producer created at startup by PulsarProducerHandler.
 */
package io.gitee.mrxangel.producer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PulsarProducer {
    String topic() default "";
}
