/*
 * Empty callback type that FormPagerAdapter hands to every page fragment.
 */
package com.telrorio.bca.ui.view.helptest;

interface HelpTestFormListener {
}
