/*
 * Writes a message around the point (cX, cY) one character at a time, each character a
 * TextMovement on its own spiral that lasts time ticks. A new character is emitted every dist
 * ticks, drawn in the gui_menu font and coloured with LAF.TEXT_REL_COLOR. A direction setting of 0
 * alternates the spiral direction per character, starting with 1. pos moves through the message
 * and wraps back to the start, so the text repeats for as long as the wave updates.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.spira2.game.move.SpiralMovement;

public class TextSpiraWaveEntity extends WaveEntity {

    String message;
    int pos = 0;
    int time;
    private float cX;
    private float cY;
    int dist, dir;
    float start;
    int actualDir;

    public TextSpiraWaveEntity(String message, float cX, float cY, int clockwise, float start, int ticksPerEnemy, int textLength, int timePerBuchstabe)
    {
        super(textLength);
        this.cX = cX;
        this.cY = cY;
        this.message = message;
        this.time = timePerBuchstabe;
        this.dist = ticksPerEnemy;
        this.dir = clockwise;
        this.start = start;

        if( clockwise != 0 ) {
            this.actualDir = clockwise;
        }
        else {
            actualDir = -1;
        }
    }

    protected void onManagedUpdate( float pSecondsElapsed )
    {
        tick++;

        if(tick%dist==0) {
            if (dir == 0) {
                if (actualDir == -1)
                    actualDir = 1;
                else
                    actualDir = -1;
            }

            // wrap around to repeat the message
            if (message.length() <= pos)
                pos = 0;

            char c = message.charAt(pos);

            // A space produces no text but still advances pos, which leaves a gap of dist ticks in
            // the stream.
            if (c != ' ') {
                TextMovement t = new TextMovement(0, 0, AssetManager.getInst().getFont("gui_menu"), c + "", new SpiralMovement(cX, cY, actualDir, start), time);
                t.setColor(LAF.TEXT_REL_COLOR[0], LAF.TEXT_REL_COLOR[1], LAF.TEXT_REL_COLOR[2]);
                this.attachChild(t);
            }
            pos++;
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
