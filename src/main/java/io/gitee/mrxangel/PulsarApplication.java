/*
 * Starts the Spring Boot application; component scanning from this package finds the Pulsar
 * producer and consumer handlers below it.
 */
package io.gitee.mrxangel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PulsarApplication {

    public static void main(String[] args) {
        SpringApplication.run(PulsarApplication.class, args);
    }

}
