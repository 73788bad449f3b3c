/*
 * Builds the thread pool named by @Async and a sample task that runs on it. Because @EnableAsync
 * is on, a call to getMsg from another bean is queued on mySimpleAsync instead of running on the
 * caller's thread.
 */
package io.gitee.mrxangel.config;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

@EnableAsync
@Component
@Configuration
public class AsyncS {
    /**
     * One core thread runs the first task, the next 2 wait in the queue, and only a fourth adds
     * the second thread.
     */
    private int corePoolSize = 1;
    private int maxPoolSize = 2;
    private int queueCapacity = 2;

    @Bean
    public Executor mySimpleAsync() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(this.corePoolSize);
        executor.setMaxPoolSize(this.maxPoolSize);
        executor.setQueueCapacity(this.queueCapacity);
        executor.setKeepAliveSeconds(200);
        executor.setThreadNamePrefix("MySimpleExecutor-");
        // A fifth concurrent call runs on the caller's own thread, which blocks it for the full
        // sleep.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.initialize();
        return executor;
    }

    @Async("mySimpleAsync")
    public void getMsg() throws InterruptedException {
        Thread.sleep(10000L);
        System.out.println("]=currentThread=====>"+Thread.currentThread().getName());
    }
}
