/*
 * Page-switching contract. Every method takes the Fragment to show, an openRight flag and whether
 * to add the change to the back stack. How the four variants differ is left to the implementer.
 */
package com.melbedex.shalomtidigs.interfaces;

import androidx.fragment.app.Fragment;

public interface OnFragmentInteractionListener {
     void changePage(Fragment fragment, boolean openRight,
                    boolean addToBackStack);

    void changNextPage(Fragment fragment, boolean openRight,
                       boolean addToBackStack);

    void changNextPageRelated(Fragment fragment, boolean openRight,
                              boolean addToBackStack);

    void changNextPageRelatedAnimation(Fragment fragment, boolean openRight,
                                       boolean addToBackStack);
}
