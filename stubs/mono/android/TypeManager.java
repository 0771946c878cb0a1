// Stand-in for the Mono for Android runtime, which these machines lack: there is no managed peer
// to create, so activating one does nothing.
package mono.android;

/**
 * `Activate` does nothing here, whereas Mono for Android creates the managed peer.
 */
public class TypeManager
{
	public static void Activate (String typeName, String signature, Object instance, Object[] parameters)
	{
	}
}
