/*
 * Rejection policy for a ThreadPoolExecutor that drops a rejected task without running it or
 * throwing.
 */
package talvifen.core.net.api;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
* @Description: 线程池拒绝策略
*/

class DiscardRejectionHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// 被拒绝的任务直接丢弃
	}
}
