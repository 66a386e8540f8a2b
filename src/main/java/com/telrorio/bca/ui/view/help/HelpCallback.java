/*
 * Empty callback type that the help hosts hand to every page fragment.
 */
package com.telrorio.bca.ui.view.help;

interface HelpCallback {
}
