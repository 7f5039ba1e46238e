/*
 * An activity with no members of its own; all its behaviour comes from CustomActivity.
 */
package com.brasalia.game.ddz116;

import com.brasalia.andr.ui.CustomActivity;

public class DDZ extends CustomActivity{
}
