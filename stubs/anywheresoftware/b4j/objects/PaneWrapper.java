// Stand-in for the B4J runtime's PaneWrapper: the host's list of which wrapper serves which node class.
package anywheresoftware.b4j.objects;

import java.util.LinkedList;

public class PaneWrapper
{
	public static final LinkedList<NativeAndWrapper> nativeToWrapper = new LinkedList<NativeAndWrapper>();

	public static class NativeAndWrapper
	{
		public final Class<?> nativeClass, wrapperClass;

		public NativeAndWrapper(Class<?> nativeClass, Class<?> wrapperClass)
		{
			this.nativeClass = nativeClass;
			this.wrapperClass = wrapperClass;
		}
	}
}
