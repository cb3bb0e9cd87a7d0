/* Stand-in of the game client, written from the calls that this project makes. */
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Inject;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

/**
 * The client's plugin base. It is a Guice module that binds the plugin itself. Starting it calls
 * onStart(), creates the tasks through the injector and registers the plugin and the tasks whose
 * TaskDesc asks for it on the event bus. Each game tick the tasks run from the highest priority
 * down, a blocking task that acts ends the run, and then the licence is checked.
 */
public abstract class SquirePlugin implements Module
{
	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	private final List<Task> taskList = new ArrayList<>();

	private final Object loop = new Object()
	{
		@Subscribe
		public void onGameTick(GameTick tick)
		{
			runTasks();
		}
	};

	private boolean running;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	public abstract void checkConfirmation();

	@Override
	@SuppressWarnings("unchecked")
	public void configure(Binder binder)
	{
		binder.bind((Class<SquirePlugin>) getClass()).toInstance(this);
	}

	public void start()
	{
		running = true;
		onStart();
		eventBus.register(this);
		taskList.clear();
		for (Class<?> type : tasks())
		{
			Task task = (Task) injector.getInstance(type);
			taskList.add(task);
			if (describe(task).register())
			{
				eventBus.register(task);
			}
		}
		taskList.sort(Comparator.comparingInt(task -> -describe(task).priority()));
		eventBus.register(loop);
	}

	public void forceStop()
	{
		if (!running)
		{
			return;
		}
		running = false;
		onStop();
		eventBus.unregister(loop);
		taskList.forEach(eventBus::unregister);
		eventBus.unregister(this);
	}

	public boolean isRunning()
	{
		return running;
	}

	/** The tasks in the order that they run. */
	public List<Task> getTaskList()
	{
		return new ArrayList<>(taskList);
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	private void runTasks()
	{
		for (Task task : taskList)
		{
			if (!running)
			{
				return;
			}
			try
			{
				if (task.run() && describe(task).blocking())
				{
					break;
				}
			}
			catch (RuntimeException e)
			{
				System.err.println("Task " + describe(task).name() + " failed: " + e);
			}
		}
		if (running)
		{
			checkConfirmation();
		}
	}
}
