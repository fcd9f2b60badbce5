// Stand-in for the B4J runtime's BA, which no registry serves: the annotations the library
// carries, a background runner, and events delivered to the program's subs.
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.Locale;

public class BA
{
	public @interface Hide {}
	public @interface ShortName { String value(); }
	public @interface Author { String value(); }
	public @interface Version { float value(); }

	public static Locale cul = Locale.US;
	private final Object program;

	// program holds the subs: a sub is a method whose lower-cased name is the event name.
	public BA(Object program)
	{
		this.program = program;
	}

	public static void submitRunnable(Runnable runnable, Object container, int taskId)
	{
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	public boolean subExists(String sub)
	{
		return findSub(sub) != null;
	}

	public Object raiseEvent(Object sender, String event, Object... params)
	{
		Method sub = findSub(event);
		if (sub == null)
			return null;
		try
		{
			sub.setAccessible(true);
			return sub.invoke(program, params);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	private Method findSub(String sub)
	{
		for (Method method : program.getClass().getDeclaredMethods())
			if (method.getName().toLowerCase(cul).equals(sub.toLowerCase(cul)))
				return method;
		return null;
	}
}
