package com.software.univision.utils;

import com.software.univision.rests.models.Radio;

/**
 * App-wide state shared between the main screen and the player service.
 */
public class Constant {

    public static Radio MY_RADIO;
    public static boolean IS_PLAYING;
}
