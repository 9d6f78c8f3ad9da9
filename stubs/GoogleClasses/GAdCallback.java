// Stand-in ads layer (GoogleClasses): the rewarded-ad callback whose reward method is onComplete();
// one AdCallback, so AdCallback.onSuccess() reaches it.
package GoogleClasses;

public interface GAdCallback extends AdCallback {
}
