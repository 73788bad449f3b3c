package io.gitee.mrxangel;

import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.PulsarClientException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The pulsarClient bean that both handlers depend on; present, like them, only when
 * pulsar.serviceUrl is set, and closed on shutdown.
 */
@Configuration
public class PulsarClientConfiguration {

    @Bean(destroyMethod = "close")
    @ConditionalOnProperty(prefix = "pulsar", name = "serviceUrl")
    public PulsarClient pulsarClient(PulsarProperties pulsarProperties) throws PulsarClientException {
        return PulsarClient.builder().serviceUrl(pulsarProperties.getServiceUrl()).build();
    }
}
