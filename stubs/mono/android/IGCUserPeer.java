// Stand-in for the Mono for Android runtime, which these machines lack: the interface of a Java
// object that holds references for its managed peer.
package mono.android;

/**
 * Declares adding and clearing the references held for a managed peer.
 */
public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
