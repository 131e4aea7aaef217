package stub

import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeParseException

/**
 * The checks a card may need before it is ordered: a verified phone number (its one-time code goes
 * through the Mailer stand-in, which here stands in for the SMS service too), the personal data that
 * sets the KYC status, and the delivery address of a physical card.
 */
fun StubServer.kycRoutes() {
    route("POST", "user/phone/code") { call ->
        val phone = call.str("phone").filterNot { it == ' ' }
        if (!phone.matches(Regex("\\+\\d{7,15}"))) throw StubError(422, "Invalid phone number")
        state.sendCode(mailer, "phone", phone)
        mapOf("message" to "A code was sent to $phone")
    }

    route("POST", "user/phone/verify") { call ->
        val phone = call.str("phone").filterNot { it == ' ' }
        if (!state.useCode("phone", phone, call.str("code"))) throw StubError(400, "Invalid code")
        val account = call.user()
        account.mobileDidSet = 1
        pay.phones[account.id] = phone
        mapOf("message" to "Phone number verified")
    }

    // The status follows from the data: complete data of an adult is approved, a minor is rejected.
    route("POST", "kyc/personal_data") { call ->
        val account = call.user()
        val data = listOf("first_name", "last_name", "birth_date", "country", "document_number")
            .associateWith { call.str(it).trim().ifEmpty { throw StubError(422, "Missing field: $it") } }
        val birthDate = try {
            LocalDate.parse(data.getValue("birth_date"))
        } catch (e: DateTimeParseException) {
            throw StubError(422, "Invalid date of birth, use YYYY-MM-DD")
        }
        pay.personalData[account.id] = data
        account.kycStatus = if (Period.between(birthDate, LocalDate.now()).years >= 18) "APPROVED" else "REJECTED"
        mapOf("kyc_status" to account.kycStatus)
    }

    route("POST", "user/delivery_address") { call ->
        val address = listOf("country", "city", "address", "postal_code")
            .associateWith { call.str(it).trim().ifEmpty { throw StubError(422, "Missing field: $it") } }
        pay.deliveryAddresses[call.user().id] = address
        mapOf("message" to "Delivery address saved")
    }
}
