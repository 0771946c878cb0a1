// Stand-in for the Mono for Android runtime, which these machines lack: the activities' bodies
// are plain Java methods here, so there is nothing to register.
package mono.android;

/**
 * `register` ignores its arguments here, unlike Mono for Android, which binds the type's native
 * methods.
 */
public class Runtime
{
	public static void register (String managedType, Class<?> type, String methods)
	{
	}
}
