/*
 * Boots the application with no configuration file to check that the whole Pulsar side stays off
 * while the web side still serves /test. The try-with-resources closes the context, which stops
 * its web server when the test ends.
 */
package io.gitee.mrxangel;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.mrxangel.consumer.PulsarConsumerHandler;
import io.gitee.mrxangel.producer.PulsarProducerHandler;

import org.apache.pulsar.client.api.PulsarClient;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

class WithoutServiceUrlTests {

    @Test
    void startsTheWebPartWithNoPulsarClientOrHandlers() {
        // spring.config.name=none skips application.yml, so pulsar.serviceUrl is unset.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(PulsarApplication.class)
                .run("--spring.config.name=none", "--server.port=0")) {
            // With no serviceUrl, none of these three beans is created.
            assertThat(context.getBeansOfType(PulsarClient.class)).isEmpty();
            assertThat(context.getBeansOfType(PulsarConsumerHandler.class)).isEmpty();
            assertThat(context.getBeansOfType(PulsarProducerHandler.class)).isEmpty();
            // server.port=0 lets the server pick a free port, so the real port is read back from
            // the running web server.
            int port = ((WebServerApplicationContext) context).getWebServer().getPort();
            assertThat(new RestTemplate().getForEntity("http://localhost:" + port + "/test", Void.class).getStatusCode())
                    .isEqualTo(HttpStatus.OK);
        }
    }
}
