// Stand-in for the B4J runtime's NodeWrapper: holds the wrapped node and starts its initialization.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

public class NodeWrapper<T>
{
	private T object;

	public T getObject()
	{
		return object;
	}

	public void setObject(T object)
	{
		this.object = object;
	}

	public void Initialize(BA ba, String eventName)
	{
		innerInitialize(ba, eventName, false);
	}

	public void innerInitialize(BA ba, String eventName, boolean keepOldObject)
	{
	}
}
