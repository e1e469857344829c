/*
 * A single piece of text that follows a Movement, re-reading its position from the movement on
 * every update, while it slowly shrinks and then fades during its final ticks. It lasts for time
 * update ticks, after which isExausted reports true.
 */
package com.bravanor.spira2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;
import com.bravanor.spira2.game.move.Movement;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class TextMovement extends Text implements IExhaustible
{

    private Movement move;
    /**
     * time is the lifetime in update ticks; tick counts the updates since creation.
     */
    int time, tick;

    public TextMovement(float pX, float pY, Font pFont, String text, Movement move, int time)
    {
        super(pX, pY, pFont, text, GameManager.getInst().getVertexBufferObjectManager());
        this.move = move;
        this.time = time;
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.setScale(1.4f);
        // The movement is advanced and read once here so the text starts on its path; the pX and
        // pY given to the constructor are overwritten.
        move.move(0);
        this.setPosition(move.getX(), move.getY());
    }

    protected void onManagedUpdate( float pSecondsElapsed )
    {
        super.onManagedUpdate(pSecondsElapsed);
        tick++;
        move.move(0);
        this.setPosition(move.getX(), move.getY());

        // Every 80 ticks the scale drops by 0.04 from the starting 1.4, giving 1.36 at tick 80 and
        // 1.32 at tick 160.
        if(tick%80==0)
            this.setScale(getScaleX()-0.04f);

        // fade out during the last 20 ticks
        if(tick>time-20)
            this.setAlpha(getAlpha()-0.05f);
    }


    @Override
    public boolean isExausted()
    {
        // True from tick equal to time; by then each of the last 20 ticks has taken 0.05 alpha,
        // which is 1.0 in total from full opacity.
        return tick>=time;
    }
}
