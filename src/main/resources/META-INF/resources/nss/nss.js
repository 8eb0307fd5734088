/*
 * Page script of the NSS input tag (NSSTag). For a tag named N: the prefix box "NNssPrefixe", the
 * typed part "partialN", the flag "NNNSS" ('true' for the new NSS display, 'false' for the old AVS
 * one) and the hidden field "N", which holds the whole number that the form submits.
 */

function nssField(name) {
    return document.getElementsByName(name)[0];
}

function filterCharForPositivFloat(event) {
    var key = event.which || event.keyCode;
    return key < 32 || key == 46 || (key >= 48 && key <= 57);
}

// '+' (43) switches to the new NSS display, '-' (45) to the old AVS one.
function nssCheckTouche(event, name) {
    var key = event.which || event.keyCode;
    if (key == 43 || key == 45) {
        nssCheckChar(key, name);
        nssAction(name);
    }
}

function nssCheckChar(key, name) {
    nssField(name + 'NNSS').value = key == 43 ? 'true' : 'false';
}

function nssAction(name) {
    nssField(name + 'NssPrefixe').style.display = nssField(name + 'NNSS').value == 'true' ? '' : 'none';
    concatPrefixAndPartial(name);
}

function nssOnKeyUp(name) {
    concatPrefixAndPartial(name);
}

function concatPrefixAndPartial(name) {
    var partial = nssField('partial' + name).value;
    var nss = nssField(name + 'NNSS').value == 'true' && partial != '';
    nssField(name).value = nss ? nssField(name + 'NssPrefixe').value + partial : partial;
}

/*
 * Suggestions under the field, asked of url + typed value + params, one a line. They show by
 * themselves once the typed digits reach the auto count of the active display, and on the down
 * key once they reach its min count; -1 leaves the auto count off and the min count free.
 */
function PopupTag(a, b, c, avsAuto, avsMin, forceSelection, validateOnChange, url, params, useUpDownKeys,
        anchor, d, nssAuto, nssMin) {
    this.avsAuto = avsAuto;
    this.avsMin = avsMin;
    this.forceSelection = forceSelection;
    this.validateOnChange = validateOnChange;
    this.url = url;
    this.params = params;
    this.useUpDownKeys = useUpDownKeys;
    this.anchor = anchor;
    this.nssAuto = nssAuto;
    this.nssMin = nssMin;
    this.items = [];
    this.selected = -1;
}

PopupTag.prototype.init = function (input) {
    this.input = input;
    this.list = document.createElement('div');
    this.list.style.cssText = 'position: absolute; display: none; background: #fff; border: 1px solid #888';
    input.parentNode.insertBefore(this.list, input.nextSibling);
};

PopupTag.prototype.isNss = function () {
    return nssField(this.input.name.substring('partial'.length) + 'NNSS').value == 'true';
};

PopupTag.prototype.digits = function () {
    return this.input.value.replace(/[^0-9]/g, '').length;
};

PopupTag.prototype.onKeyUp = function () {
    var key = window.event.keyCode;
    if (key == 13 || key == 27 || key == 38 || key == 40) {
        return;
    }
    var auto = this.isNss() ? this.nssAuto : this.avsAuto;
    if (auto != -1 && this.digits() >= auto) {
        this.ask();
    } else {
        this.hide();
    }
};

PopupTag.prototype.onKeyDown = function () {
    var key = window.event.keyCode;
    var shown = this.list.style.display != 'none';
    if (key == 40 && !shown) {
        if (this.digits() >= (this.isNss() ? this.nssMin : this.avsMin)) {
            this.ask();
        }
        return false;
    }
    if (shown && this.useUpDownKeys && (key == 38 || key == 40)) {
        this.select(this.selected + (key == 40 ? 1 : -1));
        return false;
    }
    if (shown && key == 13 && this.selected >= 0) {
        this.choose(this.items[this.selected]);
        return false;
    }
    if (key == 27) {
        this.hide();
    }
    return true;
};

PopupTag.prototype.onBlur = function () {
    this.hide();
    var value = this.input.value;
    if ((this.forceSelection || this.validateOnChange) && value != '' && this.items.indexOf(value) < 0) {
        window[this.anchor + 'PopupTagOnFailure'](this);
    }
    return true;
};

PopupTag.prototype.ask = function () {
    var tag = this;
    var request = new XMLHttpRequest();
    request.open('GET', this.url + encodeURIComponent(this.input.value) + this.params);
    request.onload = function () {
        tag.items = request.responseText.split('\n').map(function (line) {
            return line.trim();
        }).filter(function (line) {
            return line != '';
        });
        tag.show();
    };
    request.send();
};

PopupTag.prototype.show = function () {
    var tag = this;
    this.list.innerHTML = '';
    this.selected = -1;
    this.items.forEach(function (item) {
        var line = document.createElement('div');
        line.textContent = item;
        line.onmousedown = function () {
            tag.choose(item);
            return false;
        };
        tag.list.appendChild(line);
    });
    this.list.style.left = this.input.offsetLeft + 'px';
    this.list.style.top = (this.input.offsetTop + this.input.offsetHeight) + 'px';
    this.list.style.display = this.items.length > 0 ? '' : 'none';
};

PopupTag.prototype.select = function (index) {
    var lines = this.list.childNodes;
    if (index < 0 || index >= lines.length) {
        return;
    }
    if (this.selected >= 0) {
        lines[this.selected].style.background = '';
    }
    lines[index].style.background = '#cde';
    this.selected = index;
};

PopupTag.prototype.choose = function (item) {
    this.input.value = item;
    this.hide();
    window[this.anchor + 'PopupTagOnChange'](this);
};

PopupTag.prototype.hide = function () {
    this.list.style.display = 'none';
};
