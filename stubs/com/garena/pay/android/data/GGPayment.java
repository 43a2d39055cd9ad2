// Stand-in for the payment SDK (a billing service, not served): a payment request, and the channels
// and items it could offer, which the stand-in never does.
package com.garena.pay.android.data;

import java.util.List;
import java.util.Locale;

public class GGPayment {
    public static class GGPaymentBuilder {
        public GGPaymentBuilder setAppId(String appId) {
            return this;
        }

        public GGPaymentBuilder setBuyerId(String buyerId) {
            return this;
        }

        public GGPaymentBuilder setToken(String token) {
            return this;
        }

        public GGPaymentBuilder setServerId(int serverId) {
            return this;
        }

        public GGPaymentBuilder setRoleId(int roleId) {
            return this;
        }

        public GGPaymentBuilder setPlatform(Integer platform) {
            return this;
        }

        public GGPaymentBuilder setVirtualCurrencyName(String name) {
            return this;
        }

        public GGPaymentBuilder setRebateId(long rebateId) {
            return this;
        }

        public GGPaymentBuilder setLocale(Locale locale) {
            return this;
        }

        public GGPayment build() {
            return new GGPayment();
        }
    }

    public interface PaymentChannel {
        String getChannelId();

        String getDescription();

        List<Denomination> getItems();
    }

    public interface Denomination {
        String getItemId();

        String getName();

        String getPrice();

        Integer getAppPoints();

        boolean isSubscription();

        Subscription getSubscription();

        interface Subscription {
            int getPeriod();

            int getStatus();

            long getLastPaymentTime();
        }
    }
}
