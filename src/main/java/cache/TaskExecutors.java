/*
 * Two shared executors. immediateExecutor runs the task on the calling thread before execute
 * returns, while backgroundExecutor hands it to Utils.postOnBackground.
 */
package cache;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class TaskExecutors {
	public static final Executor immediateExecutor = new Executor() {
		@Override
		public void execute(@NonNull Runnable runnable) {
			runnable.run();
		}
	};
	public static final Executor backgroundExecutor = new Executor() {
		@Override
		public void execute(@NonNull Runnable runnable) {
			Utils.postOnBackground(runnable);
		}
	};

	public static Executor immediateExecutor() {
		return immediateExecutor;
	}

	public static Executor backgroundExecutor() {
		return backgroundExecutor;
	}
}
