/*
 * Declares an activity on the shared base activity, adding no members.
 */
package com.talrilix.sell;

import com.talrilix.GenericActivity;

public class SellAddImagesActivity extends GenericActivity {
}
