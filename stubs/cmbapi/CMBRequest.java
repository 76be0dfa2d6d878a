package cmbapi;

// Part of the stand-in for the CMB pay SDK (billing, not served here).
public class CMBRequest {
    public String requestData;
}
