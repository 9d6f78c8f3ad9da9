package sysavio;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.r0;

/**
 * Both overrides only pass their argument to the superclass, so behaviour matches the parent
 * service.
 */
public class FcmHelper extends FirebaseMessagingService {

    @Override
    public void q(r0 remoteMessage) {
        super.q(remoteMessage);
    }

    @Override
    public void s(String token) {
        super.s(token);
    }
}
