/*
 * Builds and runs an LMAX Disruptor ring buffer for asynchronous work. The Spring Environment from
 * the first engine constructed is kept in a static field. start() reads buffer size, consumer
 * count, handler mode and wait strategy from it, then creates a multi-producer Disruptor with one
 * of two consumer setups. publishEvent copies a DisruptorModel into the next ring slot, starting
 * the engine on first use if needed. destroy stops the ring.
 */
package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.factory.DisruptorEventFactory;
import com.lc.ibps.base.disruptor.handler.DisruptorEventHandler;
import com.lc.ibps.base.disruptor.handler.DisruptorWorkHandler;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.disruptor.translator.DisruptorEventTranslator;
import com.lmax.disruptor.IgnoreExceptionHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.core.env.Environment;

/**
 * 消息队列Disruptor的启动引擎.
 */
@SuppressWarnings("unchecked")
public class DisruptorEngine implements DisposableBean {
	private static final Logger logger = LoggerFactory.getLogger(DisruptorEngine.class);
	
	/**
	 * Shared by every instance: only the first non-null Environment passed to a constructor is
	 * stored, and later ones are ignored.
	 */
	private static Environment env = null;
	
	@SuppressWarnings("rawtypes")
	private Disruptor<DisruptorEvent> disruptor;
	
    public DisruptorEngine(Environment env) {
    	if(DisruptorEngine.env == null) {
    		DisruptorEngine.env=env;
        }
    	if (logger.isDebugEnabled()) {
			logger.debug("DisruptorEngine initial.");
		}
    }

    private static Environment getEnv() {
    	if(env == null) {
    		// Reached when no engine has been constructed with an Environment yet, including calls
    		// to the static isDisruptorInvoke.
    		throw new BaseException(StateEnum.ERROR_SYSTEM_ENVIRONMENT_NUll.getCode(), StateEnum.ERROR_SYSTEM_ENVIRONMENT_NUll.getText());
    	}
    	return env;
    }
    

	public DisruptorEngine start() {
		return start(false);
	}

	@SuppressWarnings("rawtypes")
	public DisruptorEngine start(boolean queueEnabled) {
    	if (logger.isDebugEnabled()) {
    		logger.debug("DisruptorEngine start.");
    	}
    	// The Disruptor requires a power of two, so the default 128 is accepted while a value such
    	// as 100 is rejected when the Disruptor is built. Non-numeric text throws
    	// NumberFormatException here.
    	int bufferSize = Integer.valueOf(getEnv().getProperty("disruptor.bufferSize", "128"));

    	// Read only in worker-pool mode; the other mode always uses a single handler.
    	int consumerSize = Integer.valueOf(getEnv().getProperty("disruptor.consumerSize", "16"));

		boolean isWorkHandler = Boolean.valueOf(getEnv().getProperty("disruptor.isWorkHandler", "true"));

		String waitStrategyStr = getEnv().getProperty("disruptor.waitStrategy.strategy", "blocking");

		// Interpreted in seconds because of the fixed unit below, so the default means three
		// seconds.
		long waitStrategyTimeout = Long.valueOf(getEnv().getProperty("disruptor.waitStrategy.timeout", "3"));

		TimeUnit waitStrategyTimeUnit = TimeUnit.SECONDS;

		WaitStrategy waitStrategy = DisruptorHelper.createWaitStrategy(waitStrategyStr, waitStrategyTimeout, waitStrategyTimeUnit);


    	start(queueEnabled, bufferSize, consumerSize, isWorkHandler, waitStrategy);

    	return this;
	}

	/**
     * 初始化Disruptor引擎
     *
     * @param queueEnabled  是否使用队列（当前未使用）。
     * @param bufferSize      环的缓存大小。
     * @param consumerSize    消费者数目。
     * @param isWorkHandler   是否WorkHandler方式.
     * @param waitStrategy    等待策略
     */
    @SuppressWarnings({"rawtypes"})
	public void start(boolean queueEnabled, int bufferSize, int consumerSize, boolean isWorkHandler, final WaitStrategy waitStrategy) {
		disruptor = new Disruptor<DisruptorEvent>(
				new DisruptorEventFactory(),
				bufferSize, new ThreadFactory(){

			// The counter belongs to this factory, so each engine names its threads
			// disruptor-thread-1, disruptor-thread-2 and so on.
			private AtomicInteger index = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(null, r, "disruptor-thread-"+(index.getAndIncrement()));
			}

		} ,ProducerType.MULTI, waitStrategy);

		// In a worker pool each event goes to exactly one of consumerSize workers, so up to that
		// many tasks run in parallel. Otherwise one EventHandler processes every event in sequence
		// order.
		if(isWorkHandler){
			disruptor.handleEventsWithWorkerPool(getWorkConsumers(consumerSize));
		}else{
			disruptor.handleEventsWith(getDefaultConsumers(1));
		}

    	// Must be set before start. A task failure, such as the BaseException from DisruptorEvent,
    	// is then passed to IgnoreExceptionHandler and the consumer goes on with the next event
    	// instead of halting.
    	disruptor.setDefaultExceptionHandler(new IgnoreExceptionHandler());
    	// Starts the consumer threads, so every handler has to be registered before this call.
    	disruptor.start();
    }


    protected DisruptorWorkHandler[] getWorkConsumers(int consumerSize) {
    	// A count of zero yields an empty array.
    	DisruptorWorkHandler[] consumers = new DisruptorWorkHandler[consumerSize];
    	for (int i = 0;i<consumerSize;i++){
    		consumers[i] = new DisruptorWorkHandler();
    	}
    	return consumers;
    }

	protected DisruptorEventHandler[] getDefaultConsumers(int consumerSize) {
		DisruptorEventHandler[] consumers = new DisruptorEventHandler[consumerSize];
    	for (int i = 0;i<consumerSize;i++){
    		consumers[i] = new DisruptorEventHandler();
    	}
    	return consumers;
    }

    @SuppressWarnings("rawtypes")
	public void publishEvent(DisruptorModel model){
    	if(null==disruptor){
    		start();
    	}

    	RingBuffer<DisruptorEvent> ringBuffer = this.disruptor.getRingBuffer();

		// The translator copies the model into the preallocated slot. When the ring is full, the
		// producer waits for a free slot.
		ringBuffer.publishEvent(new DisruptorEventTranslator(), model);
    }

	@Override
	public void destroy() throws Exception {
		// Waits until already published events are processed, then halts the consumers.
		disruptor.shutdown();
	}
	
	/**
	 * 是否使用disruptor执行调用：取自disruptor.invoke.enabled配置
	 */
	public static boolean isDisruptorInvoke(){    	
    	// Defaults to true when the property is absent.
    	return getEnv().getProperty("disruptor.invoke.enabled", Boolean.class, true);
    }
}
