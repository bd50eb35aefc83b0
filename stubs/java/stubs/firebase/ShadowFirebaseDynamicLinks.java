// Stand-in for Firebase Dynamic Links' link service (a shut-down remote service reached through Play services),
// for running under Robolectric: a Robolectric shadow whose instance resolves links on the device.
package stubs.firebase;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The deep link of a long dynamic link is its "link" parameter; a link without one is the deep link itself. */
@Implements(FirebaseDynamicLinks.class)
public class ShadowFirebaseDynamicLinks {
    private static final FirebaseDynamicLinks LINKS = new FirebaseDynamicLinks() {
        @Override
        public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
            Uri data = intent == null ? null : intent.getData();
            return data == null ? Tasks.forResult(null) : getDynamicLink(data);
        }

        @Override
        public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
            String deep = link.isHierarchical() && link.getQueryParameter("link") != null ? link.getQueryParameter("link") : link.toString();
            return Tasks.forResult(new PendingDynamicLinkData(new DynamicLinkData(link.toString(), deep, 0, System.currentTimeMillis(), null, null)));
        }

        // Always throws here, while the library returns a builder.
        @Override
        public DynamicLink.Builder createDynamicLink() {
            throw new UnsupportedOperationException("creating links needs the link service");
        }
    };

    @Implementation
    protected static FirebaseDynamicLinks getInstance() {
        return LINKS;
    }
}
