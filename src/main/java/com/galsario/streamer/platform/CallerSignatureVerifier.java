package com.galsario.streamer.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepts a package whose signing certificate either matches a reference digest or is issued by a
 * CA certificate loaded from assets. An empty signature or asset name turns that check off.
 */
public class CallerSignatureVerifier {
    final static Logger LOG = LoggerFactory.getLogger(CallerSignatureVerifier.class);
    final String signature;
    final String caAssetName;
    final Context context;

    public CallerSignatureVerifier(final Context context,final String signature,final String caAssetName) {
        this.context = context;
        this.signature = signature;
        this.caAssetName = caAssetName;
    }

    private PackageManager getPackageManager() {
         return context.getPackageManager();
    }

    private AssetManager getAssetManager() {
        return context.getAssets();
    }

    // Compares a SHA-256 digest of each signing certificate, wrapped in fixed prefix and suffix bytes
    final boolean verifySignature(final String caller,final byte []refSignSha256) {
        try {
            // Any failure here, such as an unknown package name, is caught below and yields false.
            final PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(caller,PackageManager.GET_SIGNATURES);
            final MessageDigest md = MessageDigest.getInstance("SHA256");
            for(final Signature signature:pkgInfo.signatures) {
                md.reset();
                md.update("Examplesoft".getBytes());
                md.update(signature.toByteArray());
                md.update("Streamer".getBytes());
                final byte []sha256 = md.digest();
                // One matching certificate among the package's signers is enough.
                if(Arrays.equals(sha256,refSignSha256)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final boolean verifyCaCertificate(final String caller,final String caAssetName) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The CA certificate is read from the assets on every call.
            final X509Certificate issuer;
            try (final InputStream caStream = this.getAssetManager().open(caAssetName)) {
                issuer = (X509Certificate)cf.generateCertificate(caStream);
            }

            final PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(caller,PackageManager.GET_SIGNATURES);
            for(final Signature signature:pkgInfo.signatures) {
                final X509Certificate certificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                try {
                    // The issuer name must equal the CA's subject, and verify throws unless the CA
                    // key signed the certificate. A throw only moves on to the next signer.
                    if (certificate.getIssuerDN().equals(issuer.getSubjectDN())) {
                        certificate.verify(issuer.getPublicKey());
                        LOG.info("Verify CA matched");
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        LOG.info("Verify CA failed");
        return false;
    }

    boolean verifyCaller(final String caller)
    {
        boolean verified = false;
        do {
            if(TextUtils.isEmpty(this.signature) == false) {
                LOG.info("Verify for caller signature");
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing in
                // this method catches it.
                final byte[] refSignSha256 = Base64.decode(this.signature, Base64.NO_WRAP);
                verified = this.verifySignature(caller,refSignSha256);
                if (verified == false) {
                    LOG.warn("Caller signature invalid");
                }
            }

            // The CA check runs only when the digest check is off or has failed. With both
            // settings empty, the result is false.
            if (verified == false && TextUtils.isEmpty(this.caAssetName) == false) {
                LOG.info("Verify for caller CA signature");
                verified = this.verifyCaCertificate(caller,this.caAssetName);
                if (verified == false) {
                    LOG.warn("Caller CA Signature invalid");
                }
            }
        } while(false);

        return verified;
    }

    boolean verifyCallingPackage()
    {
        // getCallingUid is the remote caller only while a binder call is being handled. Elsewhere
        // it is this process's own uid.
        final int callerUid = Binder.getCallingUid();
        final String callerPackage = context.getPackageManager().getNameForUid(callerUid);
        boolean verified = false;
        do {
            if(TextUtils.isEmpty(this.signature) == false) {
                LOG.info("Verify for caller signature");
                final byte[] refSignSha256 = Base64.decode(this.signature, Base64.NO_WRAP);
                verified = this.verifySignature(callerPackage, refSignSha256);
                if (verified == false) {
                    LOG.warn("Caller signature invalid");
                }
            }

            if (verified == false && TextUtils.isEmpty(this.caAssetName) == false) {
                LOG.info("Verify for caller CA signature");
                verified = this.verifyCaCertificate(callerPackage, this.caAssetName);
                if (verified == false) {
                    LOG.warn("Caller CA Signature invalid");
                }
            }
        } while (false);
        return verified;
    }
}
