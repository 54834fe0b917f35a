/*
 * Holds the parameters for one time-lapse analyzer: a motion type, a circle count, a speed and
 * angle for sky and for water, a list of curve points and a list of motion point arrays. Instances
 * are built through the nested Factory, which collects values with chained setters and passes them
 * to the private constructor in create(); the getters return the fields unchanged.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import android.graphics.Point;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

import java.util.List;

@KeepOriginal
public class AIImageTimeLapseAnalyzerSetting {
    /**
     * The fields are public and mutable, so a setting can still be changed after create(), and the
     * getters will then return the new values.
     */
    public int motionType;

    public int circleNum;

    public float skySpeed;

    public float skyAngle;

    public float waterSpeed;

    public float waterAngle;

    public List<Point> curves;

    public List<float[]> motionPoints;

    /**
     * Stores both lists by reference, so later changes to a list passed to the Factory show
     * through in the setting.
     */
    private AIImageTimeLapseAnalyzerSetting(int motionType, int circleNum, float skySpeed, float skyAngle, float waterSpeed, float waterAngle, List<Point> curves,
        List<float[]> motionPoints) {
        this.motionType = motionType;
        this.circleNum = circleNum;
        this.skySpeed = skySpeed;
        this.skyAngle = skyAngle;
        this.waterSpeed = waterSpeed;
        this.waterAngle = waterAngle;
        this.curves = curves;
        this.motionPoints = motionPoints;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public List<Point> getCurves() {
        return curves;
    }

    public List<float[]> getMotionPoints() {
        return motionPoints;
    }

    public int getMotionType() {
        return motionType;
    }

    public float getSkyAngle() {
        return skyAngle;
    }

    public float getSkySpeed() {
        return skySpeed;
    }

    public float getWaterAngle() {
        return waterAngle;
    }

    public float getWaterSpeed() {
        return waterSpeed;
    }

    /**
     * Fields keep Java defaults until set: zero for numbers, null for lists. create() can be
     * called more than once; each call yields a new setting from the current values, and these
     * settings share the same list references.
     */
    @KeepOriginal
    public static class Factory {
        public int motionType;

        public int circleNum;

        public float skySpeed;

        public float skyAngle;

        public float waterSpeed;

        public float waterAngle;

        public List<Point> curves;

        public List<float[]> motionPoints;

        @KeepOriginal
        public Factory() {
        }

        @KeepOriginal
        public AIImageTimeLapseAnalyzerSetting create() {
            return new AIImageTimeLapseAnalyzerSetting(motionType, circleNum, skySpeed, skyAngle, waterSpeed, waterAngle, curves, motionPoints);
        }

        @KeepOriginal
        public Factory setCircleNum(int num) {
            circleNum = num;
            return this;
        }

        @KeepOriginal
        public Factory setCurves(List<Point> curves) {
            this.curves = curves;
            return this;
        }

        /**
         * Takes the whole list despite the singular name; the length of each float array is not
         * checked here.
         */
        @KeepOriginal
        public Factory setMotionPoint(List<float[]> motionPoints) {
            this.motionPoints = motionPoints;
            return this;
        }

        @KeepOriginal
        public Factory setMotionType(int type) {
            this.motionType = type;
            return this;
        }

        @KeepOriginal
        public Factory setSkyAngle(float angle) {
            this.skyAngle = angle;
            return this;
        }

        @KeepOriginal
        public Factory setSkySpeed(float skySpeed) {
            this.skySpeed = skySpeed;
            return this;
        }

        @KeepOriginal
        public Factory setWaterAngle(float angle) {
            this.waterAngle = angle;
            return this;
        }

        @KeepOriginal
        public Factory setWaterSpeed(float waterSpeed) {
            this.waterSpeed = waterSpeed;
            return this;
        }
    }
}
