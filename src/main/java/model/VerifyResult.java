/*
 * Immutable holder for one comparison result: score, verify_status and risk_level. Each is set
 * once in the constructor without range checks.
 */
package model;

/**
 * 人脸比对结果
 */
public class VerifyResult {

    private final double score;
    private final int verifyStatus;
    private final int riskLevel;

    public VerifyResult(double score, int verifyStatus, int riskLevel) {
        this.score = score;
        this.verifyStatus = verifyStatus;
        this.riskLevel = riskLevel;
    }

    public double getScore() {
        return score;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public int getRiskLevel() {
        return riskLevel;
    }
}
